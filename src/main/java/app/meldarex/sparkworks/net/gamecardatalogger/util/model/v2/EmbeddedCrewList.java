/*
 * Maps the "crews" array inside an embedded JSON section to a Set of Crew, ignoring unrecognised
 * keys.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Set;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@JsonIgnoreProperties(ignoreUnknown = true)
@ToString
public class EmbeddedCrewList {

    @Getter @Setter
    private Set<Crew> crews;

}
