/*
 * Checks the register form's field rules by building TextInput, EmailInput and PasswordInput
 * objects, attaching Validators rules through the chained addValidationRule and asserting on
 * validate(). Password strength and the repeat-password match are not rules: they go through the
 * password input's own isStrongPassword and matches methods. The last test sets a rule, hint,
 * value and disabled state before copy() and expects all four on the copy.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.validation;

import org.junit.Test;

import app.meldarex.sparkworks.net.gamecardatalogger.inputs.EmailInput;
import app.meldarex.sparkworks.net.gamecardatalogger.inputs.PasswordInput;
import app.meldarex.sparkworks.net.gamecardatalogger.inputs.TextInput;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The register form's rules, applied to its inputs the way RegisterActivity applies them. */
public class ValidationRulesTest {

    @Test
    public void emptyFieldFailsRequired() {
        // An empty value must fail as soon as the required rule is attached.
        assertFalse(new TextInput("firstName", "").addValidationRule(Validators.required()).validate());
    }

    @Test
    public void badEmailFailsIsEmail() {
        // The value has no @, so it passes required and fails only once isEmail is added to the
        // same input.
        EmailInput email = new EmailInput("email", "driver.example.com");
        assertTrue(email.addValidationRule(Validators.required()).validate());
        assertFalse(email.addValidationRule(Validators.isEmail()).validate());
    }

    @Test
    public void passwordWithoutSpecialCharacterIsNotStrong() {
        // secret123 holds only letters and digits, so it passes required but isStrongPassword
        // rejects it.
        PasswordInput password = new PasswordInput("password", "secret123");
        assertTrue(password.addValidationRule(Validators.required()).validate());
        assertFalse(password.isStrongPassword());
    }

    @Test
    public void goodFormPasses() {
        assertTrue(new TextInput("username", "driver1").addValidationRule(Validators.required()).validate());
        assertTrue(new EmailInput("email", "driver@example.com").addValidationRule(Validators.required())
                .addValidationRule(Validators.isEmail()).validate());
        // The # is the only change from the weak password above, and it turns isStrongPassword
        // true; matches is given the repeat field's value.
        PasswordInput password = new PasswordInput("password", "secret#123");
        assertTrue(password.addValidationRule(Validators.required()).validate());
        assertTrue(password.isStrongPassword());
        assertTrue(password.matches(new PasswordInput("repeatPassword", "secret#123").getValue()));
    }

    @Test
    public void copyKeepsRulesTypedValueStateAndHint() {
        EmailInput email = new EmailInput("email");
        email.addValidationRule(Validators.isEmail()).setHint("E-mail").setValue("driver.example.com");
        email.disable();
        // copy() returns the base type, hence the cast; the failing validate() shows the isEmail
        // rule was carried over along with the typed value.
        EmailInput copy = (EmailInput) email.copy();
        assertEquals("driver.example.com", copy.getValue());
        assertEquals("E-mail", copy.getHint());
        assertFalse(copy.isEnabled());
        assertFalse(copy.validate());
    }
}
