/*
 * Tracks the device through the GPS and network providers, with one listener each, asking each
 * provider for updates every 60 s with no minimum distance. On each fix a listener looks up the
 * nearest investigator through a cloud function when none is cached, fills a LocationUpdate
 * object, and writes a new pending GeoPoint row only when the fix is at least 50 m from the last
 * stored row. The "MyPref" prefs are shared by both listeners and hold the cached investigator and
 * the id of the last stored row. The default prefs supply the user name, and onDestroy removes
 * both listeners.
 */
package com.zallalor.emergencyapp.backgroundservices;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.zallalor.emergencyapp.model.DatabaseHelper;
import com.zallalor.emergencyapp.model.GeoPoint;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class ContinuousLocationUpdateService extends Service {

	private LocationManager locationManager = null;
	/**
	 * "MyPref" store holding the investigator keys and GeoPointRowID; defaultPrefs below supplies
	 * the user name under "name".
	 */
	SharedPreferences prefs;
	SharedPreferences defaultPrefs;

	/**
	 * Index 0 is GPS and index 1 is network; onCreate and onDestroy reach the listeners by these
	 * indexes.
	 */
	GeoLocationListener[] listeners = { new GeoLocationListener(

	LocationManager.GPS_PROVIDER),
	new GeoLocationListener(

	LocationManager.NETWORK_PROVIDER) };
	
	
	/**
	 * Fetches the system service only once; later calls keep the existing manager.
	 */
	private void initLocationManager() {
		Log.e("LocationUpdate", "initializeLocationManager");
		if (locationManager == null) {
			locationManager = (LocationManager) getApplicationContext().getSystemService(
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
		Log.e("LocationUpdate", "onCreate");
		prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
		defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		initLocationManager();
		// Each provider is registered in its own try, so a missing provider or a refused
		// permission for one does not stop the other.
		try {
			locationManager.requestLocationUpdates(

					LocationManager.NETWORK_PROVIDER, 60000, 0,
					listeners[1]);			
			
		} catch (SecurityException e) {
			Log.i("LocationUpdate", "fail to request location update, ignore", e);
		} catch (IllegalArgumentException e) {
			Log.d("LocationUpdate",

					"network provider does not exist, " + e.getMessage());
		}
		try {
			locationManager.requestLocationUpdates(

					LocationManager.GPS_PROVIDER, 60000, 0,
					listeners[0]);						
			
		} catch (SecurityException e) {
			Log.i("LocationUpdate", "fail to request location update, ignore", e);
		} catch (IllegalArgumentException e) {
			Log.d("LocationUpdate",

					"gps provider does not exist " + e.getMessage());
		}
	}

	@Override
	public void onDestroy() {
		Log.e("LocationUpdate", "onDestroy");
		super.onDestroy();
		if (locationManager != null) {
			for (int i = 0; i < listeners.length; i++) {
				try {					
					// Returns at once, removing neither this listener nor any later one, when
					// neither fine nor coarse location permission is granted.
					if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=

							PackageManager.PERMISSION_GRANTED

							&& ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) !=
							PackageManager.PERMISSION_GRANTED) {
						return;
					}

					locationManager.removeUpdates(listeners[i]);
				} catch (Exception ex) {
					// Errors are logged for each listener, so the loop still tries the next one.
					Log.i("LocationUpdate",

							"fail to remove location listners, ignore", ex);
				}
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.e("LocationUpdate", "onStartCommand");
		System.out.println("onStartCommand");
		super.onStartCommand(intent, flags, startId);
		// START_NOT_STICKY: the system does not recreate the service after killing it.
		return START_NOT_STICKY;

	}

	private class GeoLocationListener implements LocationListener {
		/**
		 * Starts as an empty Location for the provider and is overwritten with each fix.
		 */
		Location lastLocation;

		public GeoLocationListener(String provider) {
			Log.e("LocationUpdate", "LocationListener " + provider);

			lastLocation = new Location(provider);
		}
		
		/**
		 * Returns great-circle distance in metres on a sphere of radius 6371 km; for example, two
		 * points 0.001° of latitude apart give dLat ≈ 1.745e-5 rad, c ≈ 1.745e-5 and d ≈ 6371000 ×
		 * 1.745e-5 ≈ 111 m.
		 */
		public double haversineDistance(double lat1, double lng1, double lat2, double lng2) {
		    int r = 6371; // average radius of the earth in km
		    double dLat = Math.toRadians(lat2 - lat1);
		    double dLon = Math.toRadians(lng2 - lng1);
		    double a =
		       Math.sin(dLat / 2) * Math.sin(dLat / 2) +
		       Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
		       Math.sin(dLon / 2) * Math.sin(dLon / 2);
		    double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		    double d = r * 1000 * c; // convert to meters
		    return d;
		}
		
		/**
		 * Blocking cloud call, made by onLocationChanged on a background task. On success it caches
		 * the investigator's installation id, name and contact in prefs, and a later caller skips the
		 * lookup once that id is stored.
		 */
		public  void findNearestInvestigator(double lat, double lng){						
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("latitude",lat);
			params.put("longitude",lng);
			try {
				// On a ParseException nothing is cached, so the next fix sees no installation id
				// and calls again.
				final Object Result = ParseCloud.callFunction("selectNearestInvestigator", params);				
				Log.d("CloudCode", "Investigator Found = ");				
				Log.d("CloudCode", "Investigator = "+Result.toString());
				
				try {
					com.google.gson.Gson gson = new com.google.gson.Gson();
					// The cloud result is turned into JSON with Gson and parsed again, so its
					// fields can be read by key; getString throws on a missing key, and then none
					// of the three values is stored.
					String myResult = gson.toJson(Result);
					Log.d("CloudCode", "Investigator  string  = " + myResult);
					JSONObject myObject; 
					 myObject = new JSONObject(myResult); 
				    Log.d("CloudCode", "Investigator insta id =   "+ myObject.getString("Installation_id"));  
				    Log.d("CloudCode", "Investigator name =   "+ myObject.getString("XManName")); 
				    Log.d("CloudCode", "Investigator Contact =   "+ myObject.getString("XManContactNum").toString());
				    
				    String investigatorContact = myObject.getString("XManContactNum").toString();
				    String investigatorName =  myObject.getString("XManName").toString();
				    String investigatorInstallationId =  myObject.getString("Installation_id").toString();
				    
				    SharedPreferences.Editor editor = prefs.edit();
					editor.putString("GeoXmanInstallation", investigatorInstallationId);
					editor.putString("GeoXmanName", investigatorName);
					editor.putString("GeoXmanContact", investigatorContact);
					// commit writes synchronously, which is acceptable here because this runs on a
					// background task.
					editor.commit();
				    
					    
				   } 
				catch (JSONException e) { Log.d("CloudCode", "Error = "+e);	e.printStackTrace(); }
				 
			   
			} catch (ParseException e) {			
				e.printStackTrace();
			}	
		}
		

		@Override

		public void onLocationChanged(Location location) {

			Log.e("LocationUpdate", "onLocationChanged: " + location);

			lastLocation.set(location);
			// Defaults to the text "null" when the name is absent or reading it fails.
			String myname = "null";
			try{
			 myname = defaultPrefs.getString("name", "null");
			} catch (Exception e) { Log.d("Location", "Exception e" + e); }

			if (lastLocation == null) {
				Log.e("LocationUpdate", "mLastLocation is Null : ");

			} else {
				double latitude = lastLocation.getLatitude();
				double longitude = lastLocation.getLongitude();
				// The lookup only runs while no investigator is cached, so it happens at most once
				// after a successful call. It runs on a background task, so this fix may be stored
				// without an investigator, whom the upload then looks up.
				if ( prefs.getString("GeoXmanInstallation",null) == null) 	new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						findNearestInvestigator(latitude, longitude);
						return null;
					}
				}.execute();
				Log.e("LocationUpdate", "Parse User name : " + myname);
				// Filled with the user name, the position, a GMT date, countIndex 1 and the cached
				// installation id, which is null until a lookup succeeds.
				ParseObject geoPoint = new ParseObject("LocationUpdate");
				geoPoint.put("name", myname);
				System.out.println("mCurrentlOCATION = " + lastLocation);
				geoPoint.put("location", new ParseGeoPoint(latitude, longitude));
				Calendar cal = Calendar.getInstance();
				cal.setTimeZone(TimeZone.getTimeZone("GMT"));
				// Locale.US keeps the month abbreviation in English whatever the device language.
				String reportDate = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss",
				              Locale.US).format(cal.getTime());
				geoPoint.put("date", reportDate);
				geoPoint.put("countIndex", 1);
				geoPoint.put("Installation_id", prefs.getString("GeoXmanInstallation",null));
				Log.e("LocationUpdate", "Installation id  : "+prefs.getString("GeoXmanInstallation",null));
				
				Log.d("LocationUpdate", "sharedPreference rowID =  "+prefs.getLong("GeoPointRowID", 1));
				DatabaseHelper db = new DatabaseHelper(getApplicationContext());
				// GeoPointRowID defaults to 1, so before the first insert the fix is compared with
				// row 1.
				GeoPoint lastPoint = db.getGeoPointByRowId(prefs.getLong("GeoPointRowID", 1));				
				
				Log.d("LocationUpdate", "Last update Geopoint location =  "+lastPoint.getLatitude()+","+lastPoint.getLongitude());
				Log.d("LocationUpdate", "current  Geopoint location =  "+ latitude+" , "+longitude);
				
				double distance = haversineDistance( lastPoint.getLatitude(),  lastPoint.getLongitude(), latitude, longitude);
				
				// Moves are measured from the last stored point, not the previous fix, so small
				// steps add up: fixes 30 m and then 60 m from the stored point store nothing and
				// then a new row.
				if (distance < 50) {
					Log.d("LocationUpdate", "distance is less rhan 50  =  "+distance);
				} else {
					Log.d("LocationUpdate", "distance is greater rhan 50  =  "+distance);
					DatabaseHelper dbHelper =new DatabaseHelper(getApplicationContext());
					GeoPoint newPoint = new GeoPoint();
					 		 String dateFormat = "yyyyMMdd_HHmmss";				 		
				 		// The point name uses device local time and default locale, while the date
				 		// below uses GMT.
				 		String name = "EMLoc_".concat(new SimpleDateFormat(dateFormat).format(new Date()));
				 		Calendar c = Calendar.getInstance();
				 		c.setTimeZone(TimeZone.getTimeZone("GMT"));
				 		String pointDate = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss",
				 	              Locale.US).format(c.getTime());				 				
				 		newPoint.setUserName(myname);
				 		newPoint.setPointName(name);
				 		newPoint.setIndex(1);
				 		newPoint.setLatitude(latitude);
				 		newPoint.setLongitude(longitude);
				 		newPoint.setDate(pointDate);
				 		newPoint.setStatus("pending");
				 		newPoint.setInstallationId(prefs.getString("GeoXmanInstallation",null));
				 		// Saving the new row id makes the next fix measure its distance from this
				 		// point; apply writes it asynchronously.
				 		long rowID = dbHelper.insertGeoPoint(newPoint);
				 		SharedPreferences.Editor editor = prefs.edit();
						editor.putLong("GeoPointRowID", rowID);
						editor.apply();					
						Log.d("LocationUpdate", "Location DB update ");
				}								
			}
		}

		/**
		 * The provider callbacks only log; they neither register again nor stop the service.
		 */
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
