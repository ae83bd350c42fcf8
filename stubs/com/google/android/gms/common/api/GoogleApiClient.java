// Stand-in for Play services' GoogleApiClient: connecting always succeeds and is reported on the
// main thread; the location updates started through the client stop when it disconnects.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.HashMap;
import java.util.Map;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final Context context;
        private ConnectionCallbacks callbacks;

        public Builder(Context context) {
            this.context = context;
        }

        /** Location, the only service here, comes with every client. */
        public Builder addApi(Api api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        /** Connecting cannot fail here, so the listener is never called. */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        /**
         * Lets the activity manage the client; the activity here connects and disconnects it itself
         * in onStart and onStop, so this adds the listener only.
         */
        public Builder enableAutoManage(Activity activity, int clientId, OnConnectionFailedListener listener) {
            return addOnConnectionFailedListener(listener);
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, callbacks);
        }
    }

    private final Context context;
    private final ConnectionCallbacks callbacks;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable connect = this::connected;
    private final Map<Object, LocationListener> locationListeners = new HashMap<>();
    private boolean connecting;
    private boolean connected;

    private GoogleApiClient(Context context, ConnectionCallbacks callbacks) {
        this.context = context;
        this.callbacks = callbacks;
    }

    /** Connects; the callbacks hear of it on the main thread. Does nothing while connecting or connected. */
    public void connect() {
        if (connecting || connected) {
            return;
        }
        connecting = true;
        mainHandler.post(connect);
    }

    private void connected() {
        connecting = false;
        connected = true;
        if (callbacks != null) {
            callbacks.onConnected(null);
        }
    }

    /** Disconnects, stopping the location updates started through this client. */
    public void disconnect() {
        mainHandler.removeCallbacks(connect);
        connecting = false;
        connected = false;
        LocationManager manager = context.getSystemService(LocationManager.class);
        for (LocationListener listener : locationListeners.values()) {
            manager.removeUpdates(listener);
        }
        locationListeners.clear();
    }

    /** Whether it is connected. */
    public boolean isConnected() {
        return connected;
    }

    public Context getContext() {
        return context;
    }

    /** Keeps the platform listener feeding owner until disconnecting, stopping the one kept for owner before. */
    public void keepLocationListener(Object owner, LocationListener listener) {
        LocationListener earlier = locationListeners.put(owner, listener);
        if (earlier != null) {
            context.getSystemService(LocationManager.class).removeUpdates(earlier);
        }
    }
}
