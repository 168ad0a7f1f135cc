/*
 * Deserialization target for a JSON body whose badge collection sits under the "_embedded" key;
 * unknown top-level keys are skipped, not rejected.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@JsonIgnoreProperties(ignoreUnknown = true)
@ToString
public class EmbeddedBadgesListWrapper {

    @JsonProperty("_embedded")
    @Getter @Setter
    EmbeddedBadgeList embedded;

}
