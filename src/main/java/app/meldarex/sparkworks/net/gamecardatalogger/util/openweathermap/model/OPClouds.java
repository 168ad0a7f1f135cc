/*
 * Wraps the single cloud value of a weather report, read from the "all" property, for Jackson to
 * nest inside Forecast.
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
public class OPClouds implements Serializable {
    /**
     * Boxed, so it stays null when the JSON omits it.
     */
    private Long all;
}
