package app.meldarex.sparkworks.net.gamecardatalogger.ui.views;

import android.content.Context;
import android.databinding.ObservableFloat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.meldarex.sparkworks.net.gamecardatalogger.databinding.GearInputBinding;

/**
 * A labelled number field for a gear ratio. The gear_input layout is inflated into this view, so
 * its EditText's grandparent is the GearInput. nextId is the id of the input that takes focus
 * next, 0 for none.
 */
public class GearInput extends FrameLayout {

    private final GearInputBinding binding;
    private final ObservableFloat value = new ObservableFloat();
    private int nextId = 0;

    public GearInput(Context context) {
        this(context, null);
    }

    public GearInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = GearInputBinding.inflate(LayoutInflater.from(context), this, true);
        binding.setValue(value);
    }

    public void setValue(float value) {
        this.value.set(value);
    }

    public void setLabel(String label) {
        binding.setLabel(label);
    }

    public void setListeners(TextView.OnEditorActionListener editorActionListener, OnFocusChangeListener focusChangeListener) {
        binding.editText.setOnEditorActionListener(editorActionListener);
        binding.editText.setOnFocusChangeListener(focusChangeListener);
    }

    public int getNextId() {
        return nextId;
    }

    public void setNextId(int nextId) {
        this.nextId = nextId;
    }
}
