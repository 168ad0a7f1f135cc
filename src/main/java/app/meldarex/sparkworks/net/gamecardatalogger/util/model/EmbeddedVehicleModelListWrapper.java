/*
 * Top-level response shape whose _embedded property becomes an EmbeddedVehicleModelList, reached
 * through getEmbedded().getVehicleModels().
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
@ToString
public class EmbeddedVehicleModelListWrapper {
    @JsonProperty("_embedded")
    EmbeddedVehicleModelList embedded;
}
