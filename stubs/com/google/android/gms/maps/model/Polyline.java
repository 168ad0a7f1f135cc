// Stand-in for Play services maps Polyline: a line on the map, which it can be removed from.
package com.google.android.gms.maps.model;

public final class Polyline {

    private final Runnable remover;

    public Polyline(Runnable remover) {
        this.remover = remover;
    }

    public void remove() {
        remover.run();
    }
}
