package app.meldarex.sparkworks.net.gamecardatalogger.util;

public class Constants {
    /**
     * The first model year with OBD-II.
     */
    public static final int FIRST_YEAR_OBD = 1996;
}
