/*
 * Implements a form field that holds a string value, checks it against a list of validation rules
 * and tells registered listeners about changes. setValue is the central path: it ignores writes
 * while disabled or given null, records the previous value, re-runs every rule and always fires an
 * update. It fires the valid or invalid callbacks only when the overall result flips. TextInput
 * and its subclasses build on this class through its package constructor and copy.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.inputs;

import app.meldarex.sparkworks.net.gamecardatalogger.validation.ValidationRule;
import app.meldarex.sparkworks.net.gamecardatalogger.validation.Validator;

import java.util.ArrayList;

public class Input {

    public static final String DEFAULT_VALUE = "";
    /**
     * Global counter; each construction takes the next value as its id.
     */
    public static int Instances = 0;
    public final String name;
    public final InputType inputType;
    public final int id = Instances++;
    /**
     * Fixed at construction; reset and copy go back to it.
     */
    private final String originalValue;
    private String previousValue;
    private String value;
    private ArrayList<InputListener> inputListeners = new ArrayList<>();
    private ArrayList<ValidationRule> validationRules = new ArrayList<>();
    private boolean dirty = false;
    /**
     * Last recorded validation result and the one before it, compared to spot transitions. Both
     * start false, so an input with no rules shows a change to valid on its first setValue.
     */
    private boolean currentState = false;
    private boolean previousState = false;
    private boolean submitted = false;
    private boolean enabled = true;

    Input(String name, String value, InputType inputType) {
        this.inputType = inputType;
        this.name = name;
        this.value = value;
        originalValue = value;
    }

    public Input(String name) {
        this(name, Input.DEFAULT_VALUE, InputType.None);
    }

    public Input(String name, String value) {
        this(name, value, InputType.None);
    }

    public boolean validate() {
        for (ValidationRule r : getValidationRules()) {
            if (!r.validate(getValue())) {
                return false;
            }
        }
        return true;
    }

    public Input addValidationRule(ValidationRule validationRule) {
        validationRules.add(validationRule);
        // The state is recomputed without notifying; listeners hear of it only on the next
        // setValue or forceValidate.
        setCurrentState(validate());
        return this;
    }

    public Input addValidationRule(Validator validator, String errorMessage) {
        validationRules.add(ValidationRule.newInstance(validator, errorMessage));
        setCurrentState(validate());
        return this;
    }

    public Input addValidationRule(Validator validator) {
        validationRules.add(ValidationRule.newInstance(validator));
        setCurrentState(validate());
        return this;
    }

    public Input addIputListener(InputListener inputListener) {
        if (inputListener != null) {
            inputListeners.add(inputListener);
        }
        return this;
    }

    public void clear() {
        setValue(Input.DEFAULT_VALUE);
    }

    public Input copy() {
        // The copy starts from the original value, so its own reset returns there.
        Input c = new Input(name, originalValue, inputType);
        for (ValidationRule validationRule : getValidationRules()) {
            // Rule objects are shared with the source, not duplicated.
            c.addValidationRule(validationRule);
        }
        // The value is set before the enabled state, because a disabled copy would ignore
        // setValue; listeners are not copied, so this fires nothing.
        c.setValue(getValue());
        if (isEnabled()) {
            c.enable();
        }
        if (!isEnabled()) {
            c.disable();
        }
        return c;
    }

    public void disable() {
        enabled = false;
        notifyOnInputDisabled();
    }

    public void enable() {
        enabled = true;
        notifyOnInputEnabled();
    }

    public void forceValidate() {
        setCurrentState(validate());
        // Unlike setValue, this notifies even when the result did not change.
        if (isValid()) notifyOnInputValid();
        if (isInvalid()) notifyOnInputInvalid();
    }

    public ArrayList<String> getErrorMessages() {
        ArrayList<String> result = new ArrayList<>();
        for (ValidationRule r : getFailedValidationRules()) {
            result.add(r.getMessage());
        }
        return result;
    }

    public ArrayList<ValidationRule> getFailedValidationRules() {
        ArrayList<ValidationRule> result = new ArrayList<>();
        for (ValidationRule r : validationRules) {
            // Re-runs every rule, not only up to the first failure as validate does.
            if (!r.validate(getValue())) {
                result.add(r);
            }
        }
        return result;
    }

    public ArrayList<InputListener> getInputListeners() {
        // The live list, so changes through it affect who is notified.
        return inputListeners;
    }

    public ArrayList<ValidationRule> getValidationRules() {
        return validationRules;
    }

    public String getValue() {
        return value;
    }

    public Input setValue(String value) {
        // Disabled inputs ignore writes, which also makes clear and reset no-ops while disabled.
        if (!isEnabled()) return this;
        if (value == null) return this;
        // Any accepted write marks the input dirty, even one that repeats the current value.
        dirty = true;
        previousValue = this.value;
        this.value = value;
        setCurrentState(validate());
        notifyOnInputChange();
        // isValid re-runs all rules rather than reading currentState.
        if (isValid() && stateChanged()) {
            notifyOnInputValid();
        }
        if (isInvalid() && stateChanged()) {
            notifyOnInputInvalid();
        }
        return this;
    }

    public String getPreviousValue() {
        return previousValue;
    }

    public String getOriginalValue() {
        return originalValue;
    }

    public boolean isValid() {
        // No caching: every call evaluates all rules against the current value.
        return validate();
    }

    public boolean isInvalid() {
        return !isValid();
    }

    public boolean isDirty() {
        return dirty;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isPristine() {
        return !isDirty();
    }

    public boolean isSubmitted() {
        return submitted;
    }

    public void setSubmitted(boolean submit) {
        submitted = submit;
        // Only setting true notifies; clearing the flag is silent.
        if (submit) notifyOnInputSubmit();
    }

    public void notifyOnInputChange() {
        for (InputListener inputListener : getInputListeners()) {
            inputListener.onInputUpdate(this);
        }
    }

    public void notifyOnInputDisabled() {
        for (InputListener inputListener : getInputListeners()) {
            inputListener.onInputDisabled(this);
        }
    }

    public void notifyOnInputEnabled() {
        for (InputListener inputListener : getInputListeners()) {
            inputListener.onInputEnabled(this);
        }
    }

    public void notifyOnInputValid() {
        for (InputListener inputListener : getInputListeners()) {
            inputListener.onInputStateValid(this);
        }
    }

    public void notifyOnInputInvalid() {
        for (InputListener inputListener : getInputListeners()) {
            inputListener.onInputStateInvalid(this);
        }
    }

    public void notifyOnInputSubmit() {
        for (InputListener inputListener : getInputListeners()) {
            inputListener.onInputSubmit(this);
        }
    }

    public void removeInputListener(InputListener inputListener) {
        if (inputListener != null) {
            inputListeners.remove(inputListener);
        }
    }

    public void reset() {
        // previousValue is cleared even when the following setValue is ignored on a disabled
        // input.
        previousValue = null;
        setValue(originalValue);
    }

    public boolean stateChanged() {
        return currentState != previousState;
    }

    private void setCurrentState(boolean currentState) {
        // Shifting the old result into previousState is what lets stateChanged detect a flip.
        previousState = this.currentState;
        this.currentState = currentState;
    }

    public enum InputType {
        None, Text, Password, Email, Phone, Number, Switch, Date
    }

    public interface InputListener {

        void onInputDisabled(Input input);

        void onInputEnabled(Input input);

        void onInputStateInvalid(Input input);

        void onInputStateValid(Input input);

        void onInputSubmit(Input input);


        void onInputUpdate(Input input);
    }


}
