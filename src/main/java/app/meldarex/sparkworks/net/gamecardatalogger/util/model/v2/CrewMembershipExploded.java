/*
 * Extends a crew membership with the member's driver and a numeric id. Setting the id rebuilds the
 * membership's links so that they point at that membership.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2;

import app.meldarex.sparkworks.net.gamecardatalogger.util.Communications;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.Driver;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.HrefLink;
import app.meldarex.sparkworks.net.gamecardatalogger.util.model.Links;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Locale;

import lombok.Getter;
import lombok.ToString;

@ToString
@JsonIgnoreProperties(ignoreUnknown = true)
public class CrewMembershipExploded extends CrewMembership {
    @Getter
    private Driver driver;

    @Getter
    private Long id;

    public void setDriver(Driver driver) {
        this.driver = driver;
    }

    /**
     * Replaces any existing links with a fresh block holding only a self link; whichever of
     * setLinks or setId runs last decides the links. For id 42 the href is the base URL followed
     * by "v1/crewMemberships/42", and a null id yields ".../null".
     */
    public void setId(Long id) {
        this.id = id;
        Links links = new Links();
        links.setSelf(new HrefLink());
        links.getSelf().setHref(String.format(Locale.ROOT, Communications.getBaseUrl() + "v1/crewMemberships/%d", id));
        setLinks(links);
    }
}
