/*
 * Binds the "driverMissions" array of an embedded JSON section to a Set of DriverMission; keys
 * other than that one are ignored when reading.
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
public class EmbeddedDriverMissionList {

    @JsonProperty("driverMissions")
    @Getter @Setter
    Set<DriverMission> driverMissions;

}
