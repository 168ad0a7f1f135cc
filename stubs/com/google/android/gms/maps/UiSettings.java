// Stand-in for Play services maps UiSettings.
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    // The stand-in map view takes no gestures.
    public void setAllGesturesEnabled(boolean enabled) {
    }
}
