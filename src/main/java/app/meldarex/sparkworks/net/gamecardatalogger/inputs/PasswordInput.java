/*
 * Specialises TextInput for password entry, adding a shared strength check and an exact-match
 * comparison for confirmation fields.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.inputs;

import app.meldarex.sparkworks.net.gamecardatalogger.validation.ContainsRegex;
import app.meldarex.sparkworks.net.gamecardatalogger.validation.Validators;

public class PasswordInput extends TextInput {

    /**
     * Matches any value containing at least one '!', '#' or '@'.
     */
    public static final String REGEX_STRONG_PASSWORD = "(.*[!#@].*)+";
    /**
     * Built once and shared by every PasswordInput.
     */
    public static final ContainsRegex isStrongPassword = Validators.containsRegex(REGEX_STRONG_PASSWORD);

    public PasswordInput(String name, String value) {
        super(name, value, Input.InputType.Password);
    }

    /**
     * Carries over what a TextInput copy holds: rules, current value, enabled state, hint and left
     * drawable.
     */
    public PasswordInput(TextInput copy) {
        super(copy);
        setHint(copy.getHint());
        setLeftDrawable(copy.getLeftDrawable());
    }

    @Override
    public Input copy() {
        // The TextInput copy already carries rules, value, enabled state, hint and drawable, and
        // this wrapper keeps the subtype.
        return new PasswordInput((TextInput)super.copy());
    }

    public boolean isStrongPassword() {
        return isStrongPassword.validate(getValue());
    }

    @Override
    public PasswordInput setValue(String value) {
        return (PasswordInput) super.setValue(value);
    }

    /**
     * True only when the two strings are equal character for character, with case counted.
     */
    public boolean matches(String password) {
        return getValue().compareTo(password) == 0;
    }
}
