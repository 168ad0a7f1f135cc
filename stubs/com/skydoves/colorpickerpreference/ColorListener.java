// Stand-in for ColorPickerPreference 1.x ColorListener: called with the colour confirmed in the dialog.
package com.skydoves.colorpickerpreference;

public interface ColorListener {
    void onColorSelected(ColorEnvelope colorEnvelope);
}
