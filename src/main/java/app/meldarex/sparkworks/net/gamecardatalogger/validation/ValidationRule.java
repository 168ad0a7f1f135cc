/*
 * Rules are built only through the static newInstance factories, since the constructor is private,
 * and validate hands the value straight to the wrapped Validator.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.validation;

/**
 * A validator with the message to show when it fails.
 */
public class ValidationRule {

    private final Validator validator;
    private final String message;

    private ValidationRule(Validator validator, String message) {
        this.validator = validator;
        this.message = message;
    }

    public static ValidationRule newInstance(Validator validator) {
        // Without a message, getMessage returns an empty string, never null.
        return new ValidationRule(validator, "");
    }

    public static ValidationRule newInstance(Validator validator, String message) {
        return new ValidationRule(validator, message);
    }

    public boolean validate(String value) {
        return validator.validate(value);
    }

    public String getMessage() {
        return message;
    }
}
