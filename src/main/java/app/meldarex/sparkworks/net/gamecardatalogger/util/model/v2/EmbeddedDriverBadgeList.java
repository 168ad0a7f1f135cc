/*
 * Binds the "driverBadges" array of an embedded JSON section to a Set of DriverBadge; the explicit
 * property name matches the field, and unrecognised keys are ignored.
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
public class EmbeddedDriverBadgeList {

    @JsonProperty("driverBadges")
    @Getter
    @Setter
    Set<DriverBadge> driverBadges;

}
