package app.meldarex.sparkworks.net.gamecardatalogger.validation;

import java.util.regex.Pattern;

/**
 * Passes when some part of the value matches the pattern.
 */
public class ContainsRegex implements Validator {

    private final Pattern pattern;

    public ContainsRegex(String regex) {
        pattern = Pattern.compile(regex);
    }

    @Override
    public boolean validate(String value) {
        return value != null && pattern.matcher(value).find();
    }
}
