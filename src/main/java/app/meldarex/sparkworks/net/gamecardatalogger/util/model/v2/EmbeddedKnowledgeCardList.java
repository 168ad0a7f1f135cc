/*
 * Binds the "knowledgeCards" array of an embedded JSON section to a Set of KnowledgeCard, each
 * element parsed by KnowledgeCard's mapping.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Set;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@JsonIgnoreProperties(ignoreUnknown = true)
@ToString
public class EmbeddedKnowledgeCardList {

    @JsonProperty("knowledgeCards")
    @Getter @Setter
    Set<KnowledgeCard> knowledgeCards;

}
