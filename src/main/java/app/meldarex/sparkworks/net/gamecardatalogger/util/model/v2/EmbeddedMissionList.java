/*
 * Reads the "missions" array of an embedded JSON section into a Set of Mission, ignoring any keys
 * it does not declare.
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
public class EmbeddedMissionList {

    @JsonProperty("missions")
    @Getter @Setter
    Set<Mission> missions;

}
