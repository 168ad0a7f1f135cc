/*
 * Maps a crew membership from JSON, ignoring unknown keys, to a numeric status and its hypermedia
 * links. CrewMembershipExploded extends it and calls setLinks to install a derived self link.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2;

import app.meldarex.sparkworks.net.gamecardatalogger.util.model.Links;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.ToString;

@ToString
@JsonIgnoreProperties(ignoreUnknown = true)
public class CrewMembership {
    @Getter private Integer status;
    @JsonProperty("_links")
    @Getter private Links links;

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setLinks(Links links) {
        this.links = links;
    }
}
