/*
 * Models one weather report read by Jackson, nesting coordinate, condition, reading, wind, cloud
 * and system objects, with Lombok generating accessors, constructors and toString.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.openweathermap.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * JSON properties with no matching field are skipped, and properties absent from the JSON leave
 * their boxed field null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@ToString
public class Forecast implements Serializable {

    private OPcoordinates coord;
    private List<OPWeather> weather;
    private String base;
    private OPMain main;
    private Long visibility;
    private OPWind wind;
    private OPClouds clouds;
    private Long dt;
    private OPSys sys;
    private Long id;
    private String name;
    private Long cod;
}
