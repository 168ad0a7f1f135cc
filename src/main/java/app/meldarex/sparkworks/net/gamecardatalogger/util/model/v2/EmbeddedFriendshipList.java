/*
 * Reads the "friendships" array of an embedded JSON section into a Set of Friendship, each element
 * parsed by Friendship's own mapping rules.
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
public class EmbeddedFriendshipList {

    @JsonProperty("friendships")
    @Getter @Setter
    Set<Friendship> friendships;

}
