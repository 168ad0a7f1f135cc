// Stand-in for ColorPickerPreference 1.x ColorEnvelope: the colour chosen in the dialog.
package com.skydoves.colorpickerpreference;

public class ColorEnvelope {

    private final int color;

    public ColorEnvelope(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
