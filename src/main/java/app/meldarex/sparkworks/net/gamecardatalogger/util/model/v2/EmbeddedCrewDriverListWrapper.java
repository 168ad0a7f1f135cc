/*
 * Top-level JSON mapping whose "_embedded" object is read into EmbeddedCrewDriverList, so callers
 * reach drivers through getEmbedded().getDrivers(); other keys are dropped.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@JsonIgnoreProperties(ignoreUnknown = true)
@ToString
public class EmbeddedCrewDriverListWrapper {

    @JsonProperty("_embedded")
    @Getter @Setter
    private EmbeddedCrewDriverList embedded;

}
