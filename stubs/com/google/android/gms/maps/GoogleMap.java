// Stand-in for Play services' GoogleMap: a map without tiles that keeps its camera, markers,
// circles and switches, tells the camera-change listener of every move, and calls the map-loaded callback
// through the first commit's binder interface maps/internal/IOnMapLoadedCallback.
package com.google.android.gms.maps;

import android.os.RemoteException;

import com.google.android.gms.b.cs;
import com.google.android.gms.maps.internal.IOnMapLoadedCallback;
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
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    /** Map-loaded callback. */
    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface CancelableCallback {
        void onFinish();
    }

    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f);
    private boolean myLocationEnabled;
    private OnCameraChangeListener cameraChangeListener;

    GoogleMap() {
    }

    /** The UI settings. */
    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Removes the markers and circles. */
    public void clear() {
        markers.clear();
        circles.clear();
    }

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

    /** Moves the camera. */
    public void moveCamera(CameraUpdate update) {
        camera = update.applyTo(camera);
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
        }
    }

    /** Animates the camera, which here is moving it. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** Animates the camera over durationMillis, which here is moving it at once; then tells callback. */
    public void animateCamera(CameraUpdate update, int durationMillis, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    /** The camera position. */
    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** Sets the my-location switch. */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    /** Sets the camera-change listener. */
    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    /** Calls back, on the main thread, once the map has loaded; without tiles to load, that is at once. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        IOnMapLoadedCallback loaded = new IOnMapLoadedCallback.Stub() {
            @Override
            public void onMapLoaded() {
                callback.onMapLoaded();
            }
        };
        cs.a(() -> {
            try {
                loaded.onMapLoaded();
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
