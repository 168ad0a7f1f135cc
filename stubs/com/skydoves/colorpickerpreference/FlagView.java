// Stand-in for ColorPickerPreference 1.x FlagView: a layout shown in the colour dialog, refreshed with each picked colour.
package com.skydoves.colorpickerpreference;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

public abstract class FlagView extends RelativeLayout {

    public FlagView(Context context, int layout) {
        super(context);
        LayoutInflater.from(context).inflate(layout, this, true);
    }

    public abstract void onRefresh(ColorEnvelope colorEnvelope);
}
