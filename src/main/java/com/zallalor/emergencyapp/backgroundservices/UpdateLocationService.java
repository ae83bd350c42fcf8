/*
 * Keeps the latest device position in the MyPref preferences for as long as the service runs.
 * onCreate registers one listener on the network provider and one on GPS, each asking for fixes at
 * most every 10 seconds with no distance threshold. Every fix from either provider overwrites the
 * same two keys, so readers see whichever arrived last. onDestroy unregisters both listeners, and
 * START_NOT_STICKY means the system will not recreate the service after killing it.
 */
package com.zallalor.emergencyapp.backgroundservices;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

public class UpdateLocationService extends Service {
    SharedPreferences prefs;
    private LocationManager locationManager = null;
    /**
     * Index 0 is the GPS listener and index 1 the network listener; onCreate and onDestroy both
     * rely on that order.
     */
    ProviderLocationListener[] listeners = {new ProviderLocationListener(LocationManager.GPS_PROVIDER),
            new ProviderLocationListener(LocationManager.NETWORK_PROVIDER) };

    private void initializeLocationManager() {
        Log.e("LocationUpdate", "initializeLocationManager");
        if (locationManager == null) {
            locationManager = (LocationManager) getApplicationContext()
                    .getSystemService(Context.LOCATION_SERVICE);
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("LocationUpdate", "onCreate");
        // Loaded before the listeners are registered, because onLocationChanged writes through it.
        prefs = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);

        initializeLocationManager();
        try {
            // Each provider is registered in its own try. A missing permission (SecurityException)
            // or an absent provider (IllegalArgumentException) on one therefore still lets the
            // other register.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10000, 0, listeners[1]);
        } catch (java.lang.SecurityException ex) {
            Log.i("LocationUpdate", "fail to request location update, ignore", ex);
        } catch (IllegalArgumentException ex) {
            Log.d("LocationUpdate", "network provider does not exist, " + ex.getMessage());
        }
        try {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 0, listeners[0]);
        } catch (java.lang.SecurityException ex) {
            Log.i("LocationUpdate", "fail to request location update, ignore", ex);
        } catch (IllegalArgumentException ex) {
            Log.d("LocationUpdate", "gps provider does not exist " + ex.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        Log.e("LocationUpdate", "onDestroy");
        locationManager.removeUpdates(listeners[0]);
        locationManager.removeUpdates(listeners[1]);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("LocationUpdate", "onStartCommand");
        System.out.println("onStartCommand");
        super.onStartCommand(intent, flags, startId);
        return START_NOT_STICKY;
    }
    private class ProviderLocationListener implements LocationListener {
        Location lastLocation;
        public ProviderLocationListener(String provider) {
            Log.e("LocationUpdate", "LocationListener " + provider);
            lastLocation = new Location(provider);
        }

        @Override
        public void onLocationChanged(Location location) {
            Log.e("LocationUpdate", "onLocationChanged: " + location);

            if (location != null) {
                SharedPreferences.Editor editor = prefs.edit();
                // SharedPreferences has no double type, so each coordinate is stored as its raw
                // long bits; readers must decode it with Double.longBitsToDouble (for example, 0.0
                // is stored as 0L).
                editor.putLong("Location_lat", Double.doubleToRawLongBits(location.getLatitude()));
                editor.putLong("Location_lng", Double.doubleToRawLongBits(location.getLongitude()));
                // apply writes asynchronously, so this callback does not wait on disk.
                editor.apply();
                Log.d("LocationService", "Location = " + location.toString());
                // Keeps a copy of this provider's most recent fix; it starts as an empty Location
                // tagged with the provider name.
                lastLocation.set(location);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.e("LocationUpdate", "onProviderDisabled: " + provider);
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.e("LocationUpdate", "onProviderEnabled: " + provider);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.e("LocationUpdate", "onStatusChanged: " + provider);
        }
    }
}
