/*
 * Matches the response's nesting, where the coordinate list sits inside its own object, so the
 * JSON shape maps onto one list field.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.util.tomtom.model.wrapper;

import app.meldarex.sparkworks.net.gamecardatalogger.util.tomtom.model.Coordinate;

import java.io.Serializable;
import java.util.List;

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
public class CoordinatesWrapper implements Serializable {
    private List<Coordinate> coordinate;
}
