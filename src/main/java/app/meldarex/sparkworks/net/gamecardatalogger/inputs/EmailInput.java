package app.meldarex.sparkworks.net.gamecardatalogger.inputs;

public class EmailInput extends TextInput {

    public EmailInput(String name) {
        super(name, Input.DEFAULT_VALUE, Input.InputType.Email);
    }

    public EmailInput(String name, String value) {
        super(name, value, Input.InputType.Email);
    }

    /**
     * Built from the name and original value only; the current value is not carried over.
     */
    public EmailInput(TextInput copy) {
        this(copy.name, copy.getOriginalValue());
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
