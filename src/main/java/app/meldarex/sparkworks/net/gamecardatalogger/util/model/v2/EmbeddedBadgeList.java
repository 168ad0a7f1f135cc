/*
 * Wraps the embedded badge collection of a JSON response, read from the "badges" key, ignoring
 * unknown keys.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Set;

import lombok.Getter;
import lombok.ToString;

@ToString
@JsonIgnoreProperties(ignoreUnknown = true)
public class EmbeddedBadgeList {
    /**
     * Stays null when the response carries no badges key.
     */
    @Getter
    @JsonProperty("badges")
    Set<Badge> badges;

    public void setBadges(Set<Badge> badges) {
        this.badges = badges;
    }
}
