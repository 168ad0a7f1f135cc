/*
 * Holds the sessions array read from inside an _embedded JSON object, which
 * EmbeddedSessionListWrapper wraps; unknown properties are skipped.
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
public class EmbeddedSessionList {
    @JsonProperty("sessions")
    List<Session> sessions;
}
