/*
 * Name of the preferences file that holds geofences as JSON.
 */
package com.zallalor.emergencyapp.geofence;

public class GeofenceConstants {

	public static class SharedPrefs {
		public static String prefsName = "SHARED_PREFS_GEOFENCES";
	}

}
