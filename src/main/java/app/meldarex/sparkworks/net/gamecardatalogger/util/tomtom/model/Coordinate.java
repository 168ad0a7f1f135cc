/*
 * Latitude and longitude pair of boxed Doubles, Serializable, with Lombok getters, setters, an
 * empty constructor and a full one.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.tomtom.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@NoArgsConstructor
@AllArgsConstructor
public class Coordinate implements Serializable {
    private Double latitude;
    private Double longitude;
}
