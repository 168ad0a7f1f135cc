/*
 * Collects the "driverKnowledgeCards" array from an embedded JSON section into a Set of
 * DriverKnowledgeCard, with unknown keys skipped; the set stays null when the array is absent.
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
public class EmbeddedDriverKnowledgeCardList {

    @JsonProperty("driverKnowledgeCards")
    @Getter @Setter
    Set<DriverKnowledgeCard> driverKnowledgeCards;

}
