/*
 * Extends Input with text presentation settings, namely a hint, a left drawable and sentence
 * capitalisation, and narrows the fluent return types so calls can chain on a TextInput. Copying
 * goes through Input.copy and then wraps the result, carrying the presentation settings across.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.inputs;

import android.graphics.drawable.Drawable;

import app.meldarex.sparkworks.net.gamecardatalogger.validation.ValidationRule;
import app.meldarex.sparkworks.net.gamecardatalogger.validation.Validator;

public class TextInput extends Input {

    private boolean capSentences = false;
    private String hint;
    private Drawable leftDrawable;

    public TextInput(String name, String value, InputType inputType) {
        super(name, value, inputType);
    }

    public TextInput(String name) {
        this(name, Input.DEFAULT_VALUE, InputType.Text);
    }

    public TextInput(String name, String value) {
        this(name, value, InputType.Text);
    }

    /**
     * Takes the source's name, original value and type, and carries over its rules, current value
     * and enabled state, as Input.copy does.
     */
    TextInput(Input copy) {
        this(copy.name, copy.getOriginalValue(), copy.inputType);
        for (ValidationRule validationRule : copy.getValidationRules()) {
            // Each re-added rule recomputes state silently, so listeners are not notified.
            addValidationRule(validationRule);
        }
        // The value is written before disabling, since a disabled input ignores setValue.
        setValue(copy.getValue());
        if (!copy.isEnabled()) {
            disable();
        }
    }

    @Override
    public TextInput addValidationRule(Validator validator, String errorMessage) {
        super.addValidationRule(validator, errorMessage);
        return this;
    }

    @Override
    public TextInput addValidationRule(Validator validator) {
        super.addValidationRule(validator);
        return this;
    }

    @Override
    public TextInput addIputListener(InputListener inputListener) {
        super.addIputListener(inputListener);
        return this;
    }

    public boolean isCapSentences() {
        return capSentences;
    }

    public TextInput setCapSentences(boolean capSentences) {
        this.capSentences = capSentences;
        return this;
    }

    public String getHint() {
        return hint;
    }

    public TextInput setHint(String hint) {
        this.hint = hint;
        return this;
    }

    @Override
    public Input copy() {
        // Input.copy supplies rules, value and enabled state, and the TextInput constructor copies
        // them once more.
        TextInput c = new TextInput(super.copy());
        c.setHint(getHint());
        c.setLeftDrawable(getLeftDrawable());
        return c;
    }

    public Drawable getLeftDrawable() {
        return leftDrawable;
    }

    public TextInput setLeftDrawable(Drawable leftDrawable) {
        this.leftDrawable = leftDrawable;
        return this;
    }

    @Override
    public TextInput setValue(String value) {
        return (TextInput) super.setValue(value);
    }
}
