/*
 * Jackson-mapped holder for temperature, humidity and pressure; the boxed Doubles stay null when a
 * key is absent, and keys without a field are dropped rather than failing the mapping.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.openweathermap.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@ToString
public class OPMain implements Serializable {
    /**
     * In Kelvin, the service's default unit.
     */
    private Double temp;
    private Double humidity;
    private Double pressure;
}
