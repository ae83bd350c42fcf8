// Stand-in for Play services' GoogleMap: a map without tiles that keeps its camera, markers,
// circles and switches, tells the camera-change listener of every move, and calls the map-loaded callback
// through the first commit's binder interface maps/a/u.
package com.google.android.gms.maps;

import android.os.RemoteException;

import com.google.android.gms.b.cs;
import com.google.android.gms.maps.a.u;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {

    /** Camera-change listener. */
    public interface b_2 {
        void a(CameraPosition position);
    }

    /** Map-loaded callback. */
    public interface c_3 {
        void a();
    }

    public interface CancelableCallback {
        void onFinish();
    }

    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f);
    private boolean myLocationEnabled;
    private b_2 cameraChangeListener;

    GoogleMap() {
    }

    /** The UI settings. */
    public UiSettings d() {
        return uiSettings;
    }

    /** Removes the markers and circles. */
    public void c() {
        markers.clear();
        circles.clear();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public Marker a(MarkerOptions options) {
        return addMarker(options);
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        circles.add(circle);
        return circle;
    }

    /** Moves the camera. */
    public void a(CameraUpdate update) {
        camera = update.applyTo(camera);
        if (cameraChangeListener != null) {
            cameraChangeListener.a(camera);
        }
    }

    /** Animates the camera, which here is moving it. */
    public void b(CameraUpdate update) {
        a(update);
    }

    /** Animates the camera over durationMillis, which here is moving it at once; then tells callback. */
    public void a(CameraUpdate update, int durationMillis, CancelableCallback callback) {
        a(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    /** The camera position. */
    public CameraPosition b() {
        return camera;
    }

    /** Sets the my-location switch. */
    public void a(boolean enabled) {
        myLocationEnabled = enabled;
    }

    /** Sets the camera-change listener. */
    public void a(b_2 listener) {
        cameraChangeListener = listener;
    }

    /** Calls back, on the main thread, once the map has loaded; without tiles to load, that is at once. */
    public void a(c_3 callback) {
        u loaded = new u.a_2() {
            @Override
            public void a() {
                callback.a();
            }
        };
        cs.a(() -> {
            try {
                loaded.a();
            } catch (RemoteException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    public List<Circle> getCircles() {
        return Collections.unmodifiableList(circles);
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }
}
