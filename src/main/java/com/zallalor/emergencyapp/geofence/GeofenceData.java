/*
 * Plain data for one safe zone, serialized as JSON by Gson for the preferences and converted to a
 * Play services Geofence for registration.
 */
package com.zallalor.emergencyapp.geofence;

import com.google.android.gms.location.Geofence;

public class GeofenceData implements Comparable {
	public String name;
	public double latitude;
	public double longitude;
	public float radius;
	public String geofenceId;
	public String createdFor;
	public String createdBy;
	public String zoneKind;

	/**
	 * Radius is in meters, and responsiveness is 5000 ms.
	 */
	public Geofence toGoogleGeofence() {
		return new Geofence.Builder()
				.setRequestId(geofenceId)
				.setTransitionTypes(
						Geofence.GEOFENCE_TRANSITION_ENTER |
								Geofence.GEOFENCE_TRANSITION_EXIT
				)
				.setCircularRegion(latitude, longitude, radius)
				.setExpirationDuration(Geofence.NEVER_EXPIRE)
				.setNotificationResponsiveness(5000)
				.build();
	}

	@Override
	public int compareTo(Object another) {
		GeofenceData otherGF = (GeofenceData) another;
		return name.compareTo(otherGF.name);
	}
}
