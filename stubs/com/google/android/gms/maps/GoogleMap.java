// Stand-in for Play services maps GoogleMap: keeps the lines added to it and draws them on a plain View, fitted to the camera bounds.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private final List<PolylineOptions> lines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraUpdate camera;
    private View view;
    private OnMapClickListener clickListener;

    GoogleMap() {
    }

    public Polyline addPolyline(PolylineOptions options) {
        lines.add(options);
        redraw();
        return new Polyline(() -> {
            lines.remove(options);
            redraw();
        });
    }

    public void clear() {
        lines.clear();
        redraw();
    }

    /**
     * Taken at once even before layout, whereas the library throws IllegalStateException for a
     * bounds update before the map view has a size.
     */
    public void moveCamera(CameraUpdate update) {
        camera = update;
        redraw();
    }

    public void animateCamera(CameraUpdate update) {
        // No animation: the bounds apply at once, whereas the library animates the move.
        moveCamera(update);
    }

    // The stand-in always fits the camera bounds; it has no zoom levels.
    public void setMaxZoomPreference(float maxZoomPreference) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    View createView(Context context) {
        view = new View(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                drawLines(canvas, getWidth(), getHeight());
            }
        };
        view.setOnClickListener(v -> {
            if (clickListener != null) {
                // The listener gets the centre of the camera bounds, or 0,0 with no camera,
                // wherever the view was tapped; the library reports the tapped point.
                LatLngBounds b = camera == null ? new LatLngBounds(new LatLng(0, 0), new LatLng(0, 0)) : camera.bounds;
                clickListener.onMapClick(new LatLng((b.southwest.latitude + b.northeast.latitude) / 2, (b.southwest.longitude + b.northeast.longitude) / 2));
            }
        });
        return view;
    }

    private void redraw() {
        if (view != null) {
            view.postInvalidate();
        }
    }

    // Plain equirectangular projection of the camera bounds, centred, keeping the aspect ratio.
    private void drawLines(Canvas canvas, int width, int height) {
        if (camera == null) {
            return;
        }
        LatLngBounds bounds = camera.bounds;
        double west = bounds.southwest.longitude, north = bounds.northeast.latitude;
        double spanX = Math.max(bounds.northeast.longitude - west, 1e-9);
        double spanY = Math.max(north - bounds.southwest.latitude, 1e-9);
        double scale = Math.min((width - 2 * camera.padding) / spanX, (height - 2 * camera.padding) / spanY);
        double left = (width - spanX * scale) / 2, top = (height - spanY * scale) / 2;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        for (PolylineOptions line : lines) {
            Path path = new Path();
            boolean first = true;
            for (LatLng point : line.getPoints()) {
                float x = (float) (left + (point.longitude - west) * scale);
                float y = (float) (top + (north - point.latitude) * scale);
                if (first) {
                    path.moveTo(x, y);
                    first = false;
                } else {
                    path.lineTo(x, y);
                }
            }
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            canvas.drawPath(path, paint);
        }
    }
}
