/*
 * Static factories for field checks; required and isEmail return lambdas, and both fail on null.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.validation;

import java.util.regex.Pattern;

public class Validators {

    /**
     * matches() makes the whole value fit: 1 to 256 allowed characters, @, then a domain with at
     * least one dotted label.
     */
    private static final Pattern EMAIL = Pattern.compile(
            "[a-zA-Z0-9+._%\\-]{1,256}@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

    public static Validator required() {
        return value -> value != null && !value.isEmpty();
    }

    public static Validator isEmail() {
        return value -> value != null && EMAIL.matcher(value).matches();
    }

    public static ContainsRegex containsRegex(String regex) {
        return new ContainsRegex(regex);
    }
}
