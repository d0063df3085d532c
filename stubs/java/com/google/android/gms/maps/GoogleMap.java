/*
 * Stand-in for Google Maps' GoogleMap: it renders nothing and keeps the markers, circles and
 * camera updates it is given.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public final List<Marker> markers = new ArrayList<Marker>();
    public final List<Circle> circles = new ArrayList<Circle>();
    public final List<CameraUpdate> cameraUpdates = new ArrayList<CameraUpdate>();

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        circles.add(circle);
        return circle;
    }

    public void moveCamera(CameraUpdate update) {
        cameraUpdates.add(update);
    }

    /**
     * In this stub the update is only recorded, like moveCamera; the real map animates the camera
     * over time.
     */
    public void animateCamera(CameraUpdate update) {
        cameraUpdates.add(update);
    }
}
