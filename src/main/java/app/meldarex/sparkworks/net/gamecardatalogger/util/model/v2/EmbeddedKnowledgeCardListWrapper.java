/*
 * Unwraps a knowledge card response: "_embedded" is read into EmbeddedKnowledgeCardList, and other
 * top-level keys are skipped.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@JsonIgnoreProperties(ignoreUnknown = true)
@ToString
public class EmbeddedKnowledgeCardListWrapper {

    @JsonProperty("_embedded")
    @Getter @Setter
    EmbeddedKnowledgeCardList embedded;

}
