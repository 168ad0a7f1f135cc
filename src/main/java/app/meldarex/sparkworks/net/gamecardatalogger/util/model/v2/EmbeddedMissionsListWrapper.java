/*
 * Top-level mapping binding a mission response's "_embedded" object to EmbeddedMissionList;
 * getEmbedded() is null when the key is missing.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@JsonIgnoreProperties(ignoreUnknown = true)
@ToString
public class EmbeddedMissionsListWrapper {

    @JsonProperty("_embedded")
    @Getter @Setter
    EmbeddedMissionList embedded;

}
