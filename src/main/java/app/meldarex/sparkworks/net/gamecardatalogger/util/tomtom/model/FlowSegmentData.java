/*
 * Holds the flow segment that Jackson maps from the response. The Lombok no-argument constructor
 * and setters let the mapper fill fields by name, and toString supports logging.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.tomtom.model;

import app.meldarex.sparkworks.net.gamecardatalogger.util.tomtom.model.wrapper.CoordinatesWrapper;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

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
public class FlowSegmentData implements Serializable {
    /**
     * Numeric fields are boxed, so any field absent from the response stays null rather than zero.
     */
    private String frc;
    private Double currentSpeed;
    private Double freeFlowSpeed;
    private Double currentTravelTime;
    private Double freeFlowTravelTime;
    private Double confidence;
    private CoordinatesWrapper coordinates ;
    private String openlr;
    // mapped from the "@version" attribute of the response
    @JsonProperty("@version")
    private String version;
    private Double value;
    private Long timestamp;
}
