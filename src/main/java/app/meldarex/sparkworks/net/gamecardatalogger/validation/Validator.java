package app.meldarex.sparkworks.net.gamecardatalogger.validation;

/**
 * A check on a field value.
 */
public interface Validator {

    boolean validate(String value);
}
