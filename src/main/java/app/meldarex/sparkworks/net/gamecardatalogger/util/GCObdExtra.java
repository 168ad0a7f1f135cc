package app.meldarex.sparkworks.net.gamecardatalogger.util;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.ToString;

/**
 * One OBD reading (command name and formatted result), sent as the "obd" extra.
 */
@Getter
@ToString
@AllArgsConstructor
public class GCObdExtra implements Serializable {
    private String name;
    private String value;
}
