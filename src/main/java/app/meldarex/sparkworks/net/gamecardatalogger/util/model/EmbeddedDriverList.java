/*
 * Holds the drivers array read from inside an _embedded JSON object, which
 * EmbeddedDriverListWrapper wraps; unknown properties are skipped.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
@ToString
public class EmbeddedDriverList {
    @JsonProperty("drivers")
    List<Driver> drivers;
}
