/*
 * Reads the "crewMemberships" array of an embedded section into a Set of CrewMembership; the JSON
 * key comes from the Lombok property name.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Set;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@JsonIgnoreProperties(ignoreUnknown = true)
@ToString
public class EmbeddedCrewMembershipList {

    @Getter @Setter
    Set<CrewMembership> crewMemberships;

}
