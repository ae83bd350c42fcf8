/*
 * Broadcast receiver that restores the current user's safe-zone geofences from the local database.
 * onReceive stores the context, then builds and connects a GoogleApiClient. Once it connects,
 * onConnected runs reregisterGeofences. That method hands the client to the GeofenceRegistrar
 * singleton, reads the safe zones saved under the logged-in Parse user's name, registers each one
 * and then disconnects the client.
 */
package com.zallalor.emergencyapp.geofence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.zallalor.emergencyapp.model.DatabaseHelper;
import com.zallalor.emergencyapp.model.UserProfile;
import com.parse.ParseUser;

import java.util.List;

public class ReResisterGeofencesReceiver extends BroadcastReceiver
		implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {
	/**
	 * Built only while null, so a second onReceive on the same instance neither reconnects nor
	 * registers again.
	 */
	GoogleApiClient apiClient;
	Context context;

	private void reregisterGeofences(){
		Log.d("SafeZone","ReRegisterGeofenceReceiver  CreateGeofences() fired ");
		GeofenceRegistrar registrar = GeofenceRegistrar.getInstance();
		// The registrar needs a connected client, and this runs from onConnected, so the client is
		// connected.
		registrar.init(context, apiClient);
		DatabaseHelper dbh = new DatabaseHelper(context);

		// Needs a logged-in Parse user. A null user throws here, and onConnected catches and
		// prints it and disconnects the client.
		String userName = ParseUser.getCurrentUser().getString("name");
		// Looks up zones by the user's name, the same value GeofenceController stores as the row's
		// user name from createdFor.
		List<UserProfile> safezoneList = dbh.getSafeZonesByUsername(userName);

		Log.d("SafeZone", "Reregistering geofences onReceive().   : nn = " + userName);
		Log.d("SafeZone", "Reregistering geofences onReceive().   : safezoneList size = " + safezoneList.size());

		for( UserProfile up : safezoneList) {

			// The address column goes back into zoneKind, which carries the pushed address. This
			// matches the mapping in GeofenceController.saveGeofence.
			String geofenceID = up.getGeofenceId();
			String name = up.getZoneName();
			double lat = up.getLatitude();
			double lng = up.getLongitude();
			String createdBy =up.getCreatedBy();
			String zoneKind = up.getAddress();

			GeofenceData gd = new GeofenceData();
			gd.geofenceId = geofenceID;
			gd.name = name;
			gd.latitude = lat;
			gd.longitude = lng;
			gd.createdBy = createdBy;
			gd.createdFor = userName;
			gd.radius = 500;
			gd.zoneKind = zoneKind;

			// The registrar builds each geofence from the UserProfile itself, with its own fixed
			// 500 m radius.
			registrar.startGeofence(up);

		}

			// Disconnects only after every request has been submitted.
			if (apiClient.isConnected()) {
				apiClient.disconnect();
			}

	}



	private void createGoogleApiClient(Context context){
		Log.d("SafeZone","ReRegisterGeofenceReceiver  createGoogleApi()");
		if (apiClient == null) {
			Log.d("SafeZone","ReRegisterGeofenceReceiver  createGoogleApi()  googlePaiClient == null...creating client");
			apiClient = new GoogleApiClient.Builder(context)
					.addConnectionCallbacks(ReResisterGeofencesReceiver.this)
					.addOnConnectionFailedListener(ReResisterGeofencesReceiver.this)
					.addApi(LocationServices.API)
					.build();
			apiClient.connect();
		}else{
			Log.d("SafeZone","ReRegisterGeofenceReceiver  createGoogleApi()  googlePaiClient != null");

		}
	}

	@Override
	public void onConnected(Bundle bundle) {
		Log.d("SafeZone","ReRegisterGeofenceReceiver  onConnected() fired ");
		// Errors from the Parse user lookup or the database land here, and the client is then
		// released.
		try {
			reregisterGeofences();
		} catch (Exception e) {
			e.printStackTrace();
			if (apiClient.isConnected()) {
				apiClient.disconnect();
			}
		}


	}

	@Override
	public void onConnectionSuspended(int i) {
		Log.d("SafeZone","ReRegisterGeofenceReceiver  onConnectionSuspended() fired error code = "+i);

	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		Log.d("SafeZone","ReRegisterGeofenceReceiver  onConnectionFailed() fired "+connectionResult.toString());

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		//initiate geofence registration
		Log.d("SafeZone","Reregistering geofences onReceive()...");
		this.context = context;
		// Any exception while building or connecting the client is printed, and the receiver
		// returns.
		try {
			createGoogleApiClient(context);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
