/*
 * Registers geofences for stored safe zones through a GoogleApiClient supplied by the caller. init
 * must run first with a context and an already connected client. startGeofence then builds a 500 m
 * enter/exit geofence from a UserProfile, wraps it in a request and submits it with a
 * PendingIntent for AreWeThereIntentService. Results are only logged, and nothing is stored
 * locally. The connection callbacks it implements only log.
 */
package com.zallalor.emergencyapp.geofence;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.zallalor.emergencyapp.model.UserProfile;

public class GeofenceRegistrar implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{

	Context context;
	// Stores the PendingIntent used to request geofence monitoring.
	private PendingIntent pendingIntent;

	/**
	 * Shared instance. Each init replaces the context and client that the next startGeofence uses.
	 */
	private static GeofenceRegistrar instance;
	GoogleApiClient apiClient;


	public static GeofenceRegistrar getInstance() {
		if (instance == null) {
			instance = new GeofenceRegistrar();
		}
		return instance;
	}


	/**
	 * Returns the field when it is set; otherwise it builds a PendingIntent without storing it.
	 * Request code 0 and the same target as GeofenceController mean the system resolves both to
	 * one PendingIntent.
	 */
	private PendingIntent createPendingIntent() {
		Log.d("SafeZone","MyGeofenceController   createGeofencePendingIntent");

		if (pendingIntent != null) {
			return pendingIntent;
		}

		Intent intent = new Intent(context, AreWeThereIntentService.class);
		return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}


	/**
	 * The request id is the geofence id. The radius is fixed at
	 * 500 m, and the geofence never expires and watches enter and exit.
	 */
	private Geofence createGeofence(UserProfile data) {
		Log.d("SafeZone","MyGeofenceController   createGeofence");
		Log.d("SafeZone","MyGeofenceController   createGeofence safezone name =" + data.getZoneName());
				return new Geofence.Builder()
				.setRequestId(data.getGeofenceId())
				.setCircularRegion(data.getLatitude(),
						data.getLongitude(),
						500
				)
				.setExpirationDuration(Geofence.NEVER_EXPIRE)
				.setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
				.setNotificationResponsiveness(5000)
				.build();
	}


	/**
	 * With INITIAL_TRIGGER_ENTER, a device already inside the zone gets an enter event right after
	 * registration.
	 */
	private GeofencingRequest buildRequest(Geofence geofence) {
		Log.d("SafeZone","MyGeofenceController   createGeofenceRequest");
		return new GeofencingRequest.Builder()
				.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
				.addGeofence(geofence).build();
	}


	private void addGeofence(GeofencingRequest request) {
		Log.d("SafeZone","MyGeofenceController   addGeofence");
		// On a client that is not connected, the request is dropped with only a log line.
		if(apiClient.isConnected()) {
			Log.d("SafeZone","MyGeofenceController   addGeofence   googleApiClient is connected....adding geofence");
			PendingResult<Status> statusPendingResult = LocationServices.GeofencingApi.addGeofences(
					apiClient, request, createPendingIntent());

			statusPendingResult.setResultCallback(new ResultCallback<Status>() {
				@Override
				public void onResult(Status status) {
					if (status.isSuccess()) {
						Log.d("SafeZone", "MyGeofenceController   :     onResult  fired..  status = " + status );
					} else {
						Log.e("SafeZone", "MyGeofenceController  Registering geofence failed: " + status.getStatusMessage() + " : " +
								status.getStatusCode());
					}
				}
			});
		}else{
			Log.d("SafeZone","MyGeofenceController   addGeofence   googleApiClient is not connected....failed to add geofence");

		}
	}

	public void startGeofence(UserProfile data){
		Log.i("SafeZone", "MyGeofenceController   startGeofence()");
		GeofencingRequest request = buildRequest(createGeofence(data));
		addGeofence(request);
	}


	/**
	 *
	 * @param i - error code
     */
	@Override
	public void onConnectionSuspended(int i) {
		Log.d("SafeZone","MyGeofenceController  onConnectionSuspended()");

	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		Log.d("SafeZone","MyGeofenceController  onConnectionFailed()");

	}

	@Override
	public void onConnected(Bundle bundle) {
		Log.d("SafeZone","MyGeofenceController  onConnected()");

	}


	/**
	 * Stores the context exactly as given, so a receiver's context stays referenced by the
	 * singleton.
	 */
	public void init(Context context, GoogleApiClient apiClient){
		this.context = context;
		this.apiClient = apiClient;
		Log.d("SafeZone","MyGeofenceController  init()");
	}


}
