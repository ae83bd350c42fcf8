/*
 * Registers safe-zone geofences with Google Play services and stores them once registration
 * succeeds. The shared instance first gets a context through init, which opens the geofence
 * preferences and loads every stored GeofenceData into a name-sorted list. addGeofence keeps the
 * geofence and callback in fields and connects a fresh GoogleApiClient. Its onConnected registers
 * the geofence with a PendingIntent for AreWeThereIntentService, and on success saveGeofence
 * updates the list, the safe-zone database and the preferences. Removal follows the same pattern
 * through pendingRemovals and removeCallbacks. Connection or Play services failures reach the
 * caller only through Callback.onFailure.
 */
package com.zallalor.emergencyapp.geofence;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.google.gson.Gson;
import com.zallalor.emergencyapp.model.DatabaseHelper;
import com.zallalor.emergencyapp.model.UserProfile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class GeofenceController {
	private final String logTag = "SafeZone";
	/**
	 * Lazily created and shared; getInstance does not initialise it, so init must run before
	 * addGeofence.
	 */
	private static GeofenceController instance;
	private Context context;
	private GoogleApiClient apiClient;
	private Gson gson;
	/**
	 * Entries must be the very objects held in savedGeofences. GeofenceData does not override
	 * equals, so removeSavedGeofences finds them with indexOf by identity.
	 */
	private List<GeofenceData> pendingRemovals;
	private List<GeofenceData> savedGeofences;
	private SharedPreferences prefs;
	private Callback callback;
	/**
	 * The geofence being added. The asynchronous callbacks read these two fields later, so a new
	 * addGeofence before the previous result arrives changes what saveGeofence records.
	 */
	private Geofence geofence;
	private GeofenceData currentGeofence;
	/**
	 * Both callback sets are built once in the constructor, and connectClient chooses which one a
	 * new client gets.
	 */
	private GoogleApiClient.ConnectionCallbacks addCallbacks, removeCallbacks;
	private GoogleApiClient.OnConnectionFailedListener connectionFailedListener;

	public static GeofenceController getInstance() {
		if (instance == null) {
			instance = new GeofenceController();
		}
		return instance;
	}

	public GeofenceController() {
		addCallbacks = new GoogleApiClient.ConnectionCallbacks() {
			@Override
			public void onConnected(Bundle connectionHint) {
				Log.d(logTag, "GeofenceController   :  GoogleApiClient    onConnected()  fired..");

				// Registration goes ahead only on a connected client. Otherwise the attempt is
				// just logged and the callback gets neither onSuccess nor onFailure.
				if(apiClient.isConnected()) {
					Intent intent = new Intent(context, AreWeThereIntentService.class);
					// Request code 0 with FLAG_UPDATE_CURRENT and the same target service as
					// GeofenceRegistrar uses, so Android hands both classes the same
					// PendingIntent.
					PendingIntent pendingIntent = PendingIntent.getService(context, 0,
							intent, PendingIntent.FLAG_UPDATE_CURRENT);
					PendingResult<Status> statusPendingResult = LocationServices.GeofencingApi.addGeofences(
							apiClient,
							buildAddRequest(),
							pendingIntent
					);
					statusPendingResult.setResultCallback(new ResultCallback<Status>() {
						@Override
						public void onResult(Status status) {
							if (status.isSuccess()) {
								Log.d(logTag, "GeofenceController   :  GoogleApiClient    onResult  fired..  status = " + status + "Name = " + currentGeofence.name);
								// Local storage is written only after Play services accepts the
								// registration, so stored entries match registered geofences.
								saveGeofence();
							} else {
								Log.e(logTag, "Registering geofence failed: " + status.getStatusMessage() + " : " +
										status.getStatusCode());
								notifyFailure();
							}
						}
					});
				}else{
					Log.d(logTag, "GeofenceController   :  GoogleApiClient    is Not connected= ..geofence registeraton failed " + " gname = " + currentGeofence.name);

				}
			}

			@Override
			public void onConnectionSuspended(int cause) {
				Log.e(logTag, "Connecting to GoogleApiClient suspended.");
				notifyFailure();
			}
		};
		removeCallbacks = new GoogleApiClient.ConnectionCallbacks() {
			@Override
			public void onConnected(Bundle connectionHint) {
				List<String> removeList = new ArrayList<>();
				for (GeofenceData gd : pendingRemovals) {
					removeList.add(gd.geofenceId);
				}
				// With no pending removals, nothing is sent and the callback is never called.
				if (removeList.size() > 0) {
					PendingResult<Status> statusPendingResult =
							LocationServices.GeofencingApi.removeGeofences(apiClient, removeList);
					statusPendingResult.setResultCallback(new ResultCallback<Status>() {
						@Override
						public void onResult(Status status) {
							if (status.isSuccess()) {
								// Local copies are dropped only after Play services confirms the
								// removal.
								removeSavedGeofences();
							} else {
								Log.e(logTag, "Removing geofence failed: " + status.getStatusMessage());
								notifyFailure();
							}
						}
					});
				}
			}

			@Override
			public void onConnectionSuspended(int cause) {
				Log.e(logTag, "Connecting to GoogleApiClient suspended.");
				notifyFailure();
			}
		};

		connectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
			@Override
			public void onConnectionFailed(ConnectionResult result) {
				Log.e(logTag, "Connecting to GoogleApiClient failed.");
				notifyFailure();
			}
		};
	}

	/**
	 * Replaces apiClient with a new client on each call. The callbacks read the field, so they act
	 * on the most recent client.
	 */
	private void connectClient(GoogleApiClient.ConnectionCallbacks callbacks) {
		apiClient = new GoogleApiClient.Builder(context)
				.addApi(LocationServices.API)
				.addConnectionCallbacks(callbacks)
				.addOnConnectionFailedListener(connectionFailedListener)
				.build();
		apiClient.connect();
	}

	/**
	 * Appends to savedGeofences and is called from init right after the list is created. Every
	 * stored value must parse as a GeofenceData.
	 */
	private void loadGeofences() {
		Log.d(logTag,"GeofenceController   : loadGeofences()");
		Map<String,?> geofencesMap = prefs.getAll();
		for (Map.Entry<String, ?> stringGeofenceDataEntry : geofencesMap.entrySet()) {
			String key = stringGeofenceDataEntry.getKey();
			String json = prefs.getString(key,null);
			GeofenceData gd = gson.fromJson(json, GeofenceData.class);
			savedGeofences.add(gd);
		}
		// Sorts by name through GeofenceData.compareTo, so an entry with a null name throws here.
		// Later additions are appended unsorted.
		Collections.sort(savedGeofences);
	}

	/**
	 * The request holds only the single geofence from the last addGeofence. INITIAL_TRIGGER_ENTER
	 * fires an enter at once if the device is already inside, so the service sends "arrive"
	 * immediately.
	 */
	private GeofencingRequest buildAddRequest() {
		Log.d(logTag,"GeofenceController   : getAddGeofencingRequest() fired");
		List<Geofence> geofences = new ArrayList<>();
		geofences.add(geofence);
		GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
		builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);
		builder.addGeofences(geofences);
		return builder.build();
	}

	private void saveGeofence() {
		Log.d(logTag, "GeofenceController   :  saveGeofence()..fired");
		// The callback's onSuccess runs before the database and preference writes below.
		savedGeofences.add(currentGeofence);
		if (callback != null) {
			callback.onSuccess();
		}

		if(context == null){
			Log.d(logTag,"GeofenceController   :  saveGeofence      context is null...can't update database");
		}else {
			DatabaseHelper dbh = new DatabaseHelper(context);
			// Looking up by createdFor and geofenceId keeps a repeated add of the same zone from
			// inserting a second row.
			List<UserProfile> list = dbh.getSafeZonesByUsernameAndGeofenceId(currentGeofence.createdFor, currentGeofence.geofenceId);
			Log.d(logTag,"GeofenceController   :  saveGeofence      list size = " + list.size());
			if(list.size()>0){
				Log.d(logTag,"GeofenceController   :  saveGeofence      safe zone already saved to db");
			}else{

				String geofenceID = currentGeofence.geofenceId;
				String name = currentGeofence.name;
				double lat = currentGeofence.latitude;
				double lng = currentGeofence.longitude;
				String zoneKind = currentGeofence.zoneKind;
				String createdBy = currentGeofence.createdBy;
				String createdFor = currentGeofence.createdFor;

				UserProfile safezone = new UserProfile();
				safezone.setGeofenceId(geofenceID);
				safezone.setZoneName(name);
				safezone.setLatitude(lat);
				safezone.setLongitude(lng);
				// zoneKind is kept in the address column, which is where the receiver reads it
				// back when re-registering.
				safezone.setAddress(zoneKind);
				safezone.setCreatedBy(createdBy);
				safezone.setUserName(createdFor);


				long i= dbh.insertSafeZone(safezone);
				// A positive return is treated as an inserted row; either way the result is only
				// logged.
				if(i > 0){
					Log.d(logTag,"GeofenceController       :  SAfeZone Record inserted to db..... i = " + i);
				}else{
					Log.d(logTag,"GeofenceController       :  failed to insert SAfeZone Record .. i = " + i);
				}
			}
		}

		// Keyed by geofenceId, so re-adding an id overwrites its entry. This JSON is what
		// AreWeThereIntentService scans, and apply writes it asynchronously.
		String json = gson.toJson(currentGeofence);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(currentGeofence.geofenceId, json);
		editor.apply();

	}

	/**
	 * indexOf returns -1 for an entry that is not the same object as one in savedGeofences, and
	 * remove(-1) then throws. The apply on each pass commits the removals made so far.
	 */
	private void removeSavedGeofences() {
		Log.d(logTag, "GeofenceController   : removeSavedGeofences() fired...");
		SharedPreferences.Editor editor = prefs.edit();
		for (GeofenceData geofence : pendingRemovals) {
			int index = savedGeofences.indexOf(geofence);
			editor.remove(geofence.geofenceId);
			savedGeofences.remove(index);
			editor.apply();
		}
		if (callback != null) {
			callback.onSuccess();
		}
	}

	private void notifyFailure() {
		if (callback != null) {
			callback.onFailure();
		}
	}


	/**
	 * The application context is kept so the singleton does not hold an Activity. Calling init
	 * again clears both lists and reloads from the preferences.
	 */
	public void init(Context context) {
		this.context = context.getApplicationContext();
		Log.d(logTag,"GeofenceController   : init() fired...");
		gson = new Gson();
		savedGeofences = new ArrayList<>();
		pendingRemovals = new ArrayList<>();
		prefs = this.context.getSharedPreferences(
				GeofenceConstants.SharedPrefs.prefsName, Context.MODE_PRIVATE);
		loadGeofences();
	}

	/**
	 * Requires init first. The outcome reaches callback asynchronously, after the client connects
	 * and Play services replies.
	 */
	public void addGeofence(GeofenceData geofenceData, Callback callback) {
		currentGeofence = geofenceData;
		geofence = currentGeofence.toGoogleGeofence();
		this.callback = callback;
		Log.d(logTag, "GeofenceController   : geofence adding in progress");
		connectClient(addCallbacks);
	}


	public interface Callback {
		public void onSuccess();
		public void onFailure();
	}
}
