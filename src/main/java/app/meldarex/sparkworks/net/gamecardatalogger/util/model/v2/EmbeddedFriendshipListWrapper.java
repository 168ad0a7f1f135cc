/*
 * Top-level mapping that binds "_embedded" to EmbeddedFriendshipList, so friendships are reached
 * via getEmbedded().getFriendships().
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@JsonIgnoreProperties(ignoreUnknown = true)
@ToString
public class EmbeddedFriendshipListWrapper {

    @JsonProperty("_embedded")
    @Getter @Setter
    EmbeddedFriendshipList embedded;

}
