/*
 * Holds the "drivers" array from an embedded JSON section as a Set of Driver; other keys in that
 * section are ignored when reading.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.model.v2;

import app.meldarex.sparkworks.net.gamecardatalogger.util.model.Driver;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Set;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@JsonIgnoreProperties(ignoreUnknown = true)
@ToString
public class EmbeddedCrewDriverList {

    @Getter @Setter
    private Set<Driver> drivers;

}
