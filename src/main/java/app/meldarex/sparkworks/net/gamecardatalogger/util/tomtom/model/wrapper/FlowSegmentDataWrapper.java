/*
 * Matches the top-level response object. The client unwraps flowSegmentData, which stays null if
 * that key is absent.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.tomtom.model.wrapper;

import app.meldarex.sparkworks.net.gamecardatalogger.util.tomtom.model.FlowSegmentData;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@NoArgsConstructor
@AllArgsConstructor
public class FlowSegmentDataWrapper {
    private FlowSegmentData flowSegmentData;
}
