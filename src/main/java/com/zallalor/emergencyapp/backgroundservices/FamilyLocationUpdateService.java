/*
 * Sends the device's location once to a chosen caretaker. onStartCommand reads the recipient's
 * name and contact from the intent and opens the default prefs, while onCreate registers a GPS
 * listener and a network listener that both poll every 10 s. The first fix to arrive saves a
 * SendUpdatedLocationToCareTaker object with the coordinates, the recipient, the sender's name and
 * contact from prefs, and a date, then stops the service. Both listeners share the locationSent
 * flag, so fixes after a successful save send nothing, and onDestroy removes both listeners.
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
import android.preference.PreferenceManager;
import android.util.Log;

import com.parse.ParseException;
import com.parse.ParseObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FamilyLocationUpdateService extends Service {
	private LocationManager locationManager = null;
	SharedPreferences prefs;
	String recipientName;
	String recipientContact;

	/**
	 * Shared by both listeners and set only after a save succeeds.
	 */
	boolean locationSent = false;
	/**
	 * Index 0 is GPS and index 1 is network, matching the registrations in onCreate and the
	 * removals in onDestroy.
	 */
	FamilyLocationListener[] listeners = { new FamilyLocationListener(
			LocationManager.GPS_PROVIDER),
			new FamilyLocationListener(
					LocationManager.NETWORK_PROVIDER) };

	private void initLocationManager() {
		Log.e("FamilyLocationUpdate", "initializeLocationManager");

		if (locationManager == null) {

			locationManager = 
					(LocationManager) getApplicationContext().getSystemService(
					Context.LOCATION_SERVICE);

		}

	}

	@Override
	public IBinder onBind(Intent intent) {

		return null;

	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.e("FamilyLocationUpdate", "onCreate");
		initLocationManager();
		try {
			// Polls every 10 s until onDestroy removes the listeners.
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10000, 0,		listeners[1]);

		} catch (SecurityException e) {
			Log.i("FamilyLocationUpdate",

					"fail to request location update, ignore", e);
		} catch (IllegalArgumentException e) {

			Log.d("FamilyLocationUpdate",

					"network provider does not exist, " + e.getMessage());

		}

		try {

			// Same 10 s interval and zero minimum distance as the network listener.
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 0,
					listeners[0]);
		} catch (SecurityException e) {
			Log.i("FamilyLocationUpdate",

					"fail to request location update, ignore", e);

		} catch (IllegalArgumentException e) {

			Log.d("FamilyLocationUpdate",

					"gps provider does not exist " + e.getMessage());

		}
	}

	@Override
	public void onDestroy() {
		Log.e("FamilyLocationUpdate", "onDestroy");
		// Runs after the listener's stopService call, so both providers stop delivering fixes.
		locationManager.removeUpdates(listeners[0]);
		locationManager.removeUpdates(listeners[1]);
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		Log.d("FamilyLocationUpdate", "onStartCommand");
		System.out.println("onStartCommand");

		// Each start command overwrites the recipient, so the next save goes to the most recent
		// target.
		recipientName = intent.getStringExtra("name");

		recipientContact = intent.getStringExtra("contact");

		// The sender's name and contact are read from here at send time.
		prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());

		Log.d("FamilyLocationUpdate", "name = " + recipientName);

		Log.d("FamilyLocationUpdate", "contact = " + recipientContact);

		super.onStartCommand(intent, flags, startId);

		// The system does not recreate the service after killing it.
		return START_NOT_STICKY;

	}

	private class FamilyLocationListener implements LocationListener {
		Location lastLocation;

		public FamilyLocationListener(String provider) {

			Log.e("FamilyLocationUpdate", "LocationListener " + provider);
			lastLocation = new Location(provider);

		}

		@Override

		public void onLocationChanged(Location location) {
			Log.e("FamilyLocationUpdate", "onLocationChanged: " + location);
			if (location == null) {

			} else {

				Log.d("FamilyLocationUpdate", "Location found = "
						+ location.toString());
				// Once a save has succeeded, later fixes only update lastLocation.
				if (!locationSent) {

					String senderName = prefs.getString("name", null);

					String senderContact = prefs.getString("contact", null);

					// Uses the device's default time zone and locale, unlike the GMT dates in
					// ContinuousLocationUpdateService.
					String date = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date());
					ParseObject geoPoint = new ParseObject(

							"SendUpdatedLocationToCareTaker");
					geoPoint.put("lat", location.getLatitude());

					geoPoint.put("lng", location.getLongitude());

					geoPoint.put("toContact", recipientContact);

					geoPoint.put("toName", recipientName);

					geoPoint.put("senderName", senderName);

					geoPoint.put("senderContact", senderContact);

					geoPoint.put("date", date);

					try {

						// Blocking save; on a ParseException locationSent stays false, so the next
						// fix, about 10 s later, tries again.
						geoPoint.save();
						Log.d("FamilyLocationUpdate",

								"location send to parse ");

						locationSent = true;

						Intent intent = new Intent(getApplicationContext(),

								FamilyLocationUpdateService.class);

						// Stops this service from inside its own listener, which leads to
						// onDestroy and the removal of both listeners.
						stopService(intent);

						Log.d("FamilyLocationUpdate",

						"family location service stopped..... = ");

					} catch (ParseException e) {
						e.printStackTrace();
						Log.d("FamilyLocationUpdate",

								"location send to parse failed  " + e);

					}

				}

				// Updated on every non-null fix, whether or not it was sent.
				lastLocation.set(location);

			}

		}

		@Override

		public void onProviderDisabled(String provider) {

			Log.e("FamilyLocationUpdate", "onProviderDisabled: " + provider);

		}

		@Override

		public void onProviderEnabled(String provider) {

			Log.e("FamilyLocationUpdate", "onProviderEnabled: " + provider);

		}

		@Override

		public void onStatusChanged(String provider, int status, Bundle extras) {

			Log.e("FamilyLocationUpdate", "onStatusChanged: " + provider);

		}

	}

}
