// Stand-in for MPAndroidChart RadarEntry: one value on a spoke of the radar.
package com.github.mikephil.charting.data;

public class RadarEntry {

    private final float value;

    // The stand-in chart draws only the value, so the attached data is not kept.
    public RadarEntry(float value, Object data) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
