package app.meldarex.sparkworks.net.gamecardatalogger.inputs;

public class EmailInput extends TextInput {

    public EmailInput(String name) {
        super(name, Input.DEFAULT_VALUE, Input.InputType.Email);
    }

    public EmailInput(String name, String value) {
        super(name, value, Input.InputType.Email);
    }

    /**
     * Carries over what a TextInput copy holds: rules, current value, enabled state, hint and left
     * drawable.
     */
    public EmailInput(TextInput copy) {
        super(copy);
        setHint(copy.getHint());
        setLeftDrawable(copy.getLeftDrawable());
    }

    @Override
    public Input copy() {
        return new EmailInput((TextInput)super.copy());
    }

    @Override
    public EmailInput setValue(String value) {
        return (EmailInput) super.setValue(value);
    }
}
