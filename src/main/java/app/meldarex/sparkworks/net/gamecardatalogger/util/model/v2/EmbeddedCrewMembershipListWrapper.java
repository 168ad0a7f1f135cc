/*
 * Entry point for a crew-membership JSON response: "_embedded" is bound to
 * EmbeddedCrewMembershipList, and every other top-level key is skipped.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@JsonIgnoreProperties(ignoreUnknown = true)
@ToString
public class EmbeddedCrewMembershipListWrapper {

    @JsonProperty("_embedded")
    @Getter
    @Setter
    EmbeddedCrewMembershipList embedded;
}
