/*
 * Holds the vehicleModels array from an _embedded object in a Set rather than a list, so entries
 * that compare equal collapse into one.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Set;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
@ToString
public class EmbeddedVehicleModelList {
    @JsonProperty("vehicleModels")
    Set<VehicleModel> vehicleModels;
}
