/*
 * Wraps the wind speed of a weather report for Jackson to nest inside Forecast; the annotation
 * below skips any other wind properties.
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
public class OPWind implements Serializable {
    private Long speed;
}
