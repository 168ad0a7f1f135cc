/*
 * Unwraps the "_embedded" object of a driver mission response into EmbeddedDriverMissionList; an
 * absent key leaves getEmbedded() null.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@JsonIgnoreProperties(ignoreUnknown = true)
@ToString
public class EmbeddedDriverMissionsListWrapper {

    @JsonProperty("_embedded")
    @Getter @Setter
    EmbeddedDriverMissionList embedded;

}
