package app.meldarex.sparkworks.net.gamecardatalogger.util;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * A named sensor value, sent as JSON to the WebSocket clients.
 */
@Getter
@Setter
@ToString
@NoArgsConstructor
@AllArgsConstructor
public class GCWSMeasurement {
    private String name;
    private Object value;
}
