/*
 * One queued sync operation: a numeric type code, the identifier it acts on, a point amount for
 * point requests, and its creation time in milliseconds.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.pending_db_requests;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
@ToString
public class PendingRequest {
    private int type;
    private String identifier;
    private int points;
    private long timestamp;

}
