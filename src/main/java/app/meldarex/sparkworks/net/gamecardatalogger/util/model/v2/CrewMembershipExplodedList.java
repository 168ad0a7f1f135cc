/*
 * Wraps a JSON collection of detailed crew memberships, each holding its driver and id, ignoring
 * unknown keys.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Set;

import lombok.Getter;
import lombok.ToString;

@ToString
@JsonIgnoreProperties(ignoreUnknown = true)
public class CrewMembershipExplodedList {
    /**
     * Package-private field, readable through its getter; stays null when the key is absent.
     */
    @Getter
    Set<CrewMembershipExploded> memberships;

    public void setMemberships(Set<CrewMembershipExploded> memberships) {
        this.memberships = memberships;
    }
}
