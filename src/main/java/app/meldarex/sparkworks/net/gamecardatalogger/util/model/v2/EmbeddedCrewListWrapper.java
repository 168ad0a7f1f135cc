/*
 * Unwraps a response's "_embedded" object into EmbeddedCrewList; getEmbedded() stays null when the
 * key is absent, so check it before reading crews.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@JsonIgnoreProperties(ignoreUnknown = true)
@ToString
public class EmbeddedCrewListWrapper {

    @JsonProperty("_embedded")
    @Getter @Setter
    private EmbeddedCrewList embedded;

}
