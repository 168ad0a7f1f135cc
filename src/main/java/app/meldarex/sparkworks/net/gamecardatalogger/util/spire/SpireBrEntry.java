/*
 * Maps one JSON event record into a time, a kind and a value, reading the key type into eventType
 * and leaving keys that have no field unread.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.spire;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * One Spire breathing-rate event.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
@ToString
@NoArgsConstructor
public class SpireBrEntry {
    /**
     * Unix time in seconds.
     */
    private long timestamp;
    /**
     * The JSON key stays type even though the Java name differs, so renaming this field does not
     * change the mapping.
     */
    @JsonProperty("type")
    private String eventType;
    /**
     * Boxed, so an event without a value maps to null rather than 0.
     */
    private Double value;
}
