/*
 * Top-level mapping for a driver knowledge card response, binding "_embedded" to
 * EmbeddedDriverKnowledgeCardList and ignoring every other top-level key.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@JsonIgnoreProperties(ignoreUnknown = true)
@ToString
public class EmbeddedDriverKnowledgeCardListWrapper {

    @JsonProperty("_embedded")
    @Getter @Setter
    EmbeddedDriverKnowledgeCardList embedded;

}
