/*
 * Handles geofence transition intents from Google Play services and turns each enter or exit into
 * a record on the Parse backend for a caretaker. Each call to onHandleIntent reopens the geofence
 * preferences, a Gson instance and the default preferences. It then decodes the GeofencingEvent,
 * collects the ids of the triggering geofences and passes them to the enter or exit handler. Both
 * handlers look up each id among the JSON GeofenceData entries written by GeofenceController. They
 * then find the active caretaker that matches the stored creator and the user's contact, and save
 * a GeofeneEnterLeaveRequest carrying "arrive" or "leave".
 */
package com.zallalor.emergencyapp.geofence;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.google.gson.Gson;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * IntentService queues intents and runs onHandleIntent on a worker thread, one at a time, so the
 * blocking Parse query in the handlers stays off the main thread.
 */
public class AreWeThereIntentService extends IntentService {
	private final String logTag = AreWeThereIntentService.class.getName();
	/**
	 * These three fields are set at the start of every onHandleIntent, so the handlers can rely on
	 * them only after that assignment.
	 */
	private SharedPreferences geofencePrefs;
	private Gson gson;
	private SharedPreferences userPrefs;


	public AreWeThereIntentService() {
		super("AreWeThereIntentService");
		Log.d("SafeZone", "AreWeThereIntentService....constructor().." );
	}

	/**
	 * The error code is only logged; nothing is retried, and no caretaker record is made.
	 */
	private void handleGeofenceError(int i) {
		Log.d("SafeZone", "AreWeThereIntentService    : onError()   fired..");
		Log.e(logTag, "Geofencing Error: i = " + i);
	}

	/**
	 * Each id is handled on its own, and each id whose caretaker is found produces one saved Parse
	 * object. An empty list does nothing.
	 */
	private void handleGeofenceEnter(List<String> geofenceIDs) {
		Log.d("SafeZone", "AreWeThereIntentService   : onEnteredGeofence()    fired..");
		for (String geofenceid : geofenceIDs) {
			String name = "";
			String createdFor = "";
			String geofenceID = "";
			String createdBy = "";
			double lat = 0.0;
			double lng = 0.0;
			// A linear scan of every preference entry. Each value must be a JSON GeofenceData
			// string, as saveGeofence writes it. If no entry matches, the locals keep their
			// defaults and the query below still runs with them.
			Map<String,?> geofencesMap = geofencePrefs.getAll();
			for (Map.Entry<String, ?> stringGeofenceDataEntry : geofencesMap.entrySet()) {
				String key = stringGeofenceDataEntry.getKey();
				String json = geofencePrefs.getString(key, null);
				GeofenceData gd = gson.fromJson(json, GeofenceData.class);
				// geofenceId is the request id the geofence was registered with, so it is the key
				// that links the event back to the stored data; break keeps the first match.
				if (gd.geofenceId.equals(geofenceid)) {
					 name = gd.name;
					 createdFor = gd.createdFor;
					 geofenceID = gd.geofenceId;
					createdBy = gd.createdBy;
					lat = gd.latitude;
					lng = gd.longitude;
					break;
				}
			}

			Log.d("SafeZone", "AreWeThereIntentService     : onEnteredGeofences()    geofenceName :" + name);
			Log.d("SafeZone", "AreWeThereIntentService     : onEnteredGeofences()    createdFor :" + createdFor);
			Log.d("SafeZone", "AreWeThereIntentService     : onEnteredGeofences()    geofenceID :" + geofenceID);
			Log.d("SafeZone", "AreWeThereIntentService     : onEnteredGeofences()    createdBy :" + createdBy);
			Log.d("SafeZone", "AreWeThereIntentService     : onEnteredGeofences()    lat :" + lat);
			Log.d("SafeZone", "AreWeThereIntentService     : onEnteredGeofences()    lng :" + lng);

			// Selects caretaker rows tied to the user's stored "contact" preference, named as the
			// zone's creator and marked active. getFirst blocks on the network. If no row matches,
			// it throws, and the catch logs this and moves on to the next id with nothing saved.
			ParseQuery<ParseObject> query = ParseQuery.getQuery("CareTakers");
			query.whereEqualTo("user_contact",userPrefs.getString("contact",null));
			query.whereEqualTo("c_name", createdBy);
			query.whereEqualTo("is_active", true);
			try {
				ParseObject parseObject = query.getFirst();
				String usertoken = parseObject.getString("c_token");
				String caretakerPhoneNumber = parseObject.getString("c_contact");
				// The timestamp is stored as text, day-month-year with 24-hour time, in the
				// device's default time zone.
				SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
				String dateAndTime = sdf.format(new Date());
				// The record is addressed by the caretaker's phone number in toContact. Only the
				// arriveLeave value differs from the exit handler.
				ParseObject pushParseObject = new ParseObject("GeofeneEnterLeaveRequest");
				pushParseObject.put("createdFor", createdFor);
				pushParseObject.put("toContact", caretakerPhoneNumber);
				pushParseObject.put("arriveLeave", "arrive");
				pushParseObject.put("geofenceName", name);
				pushParseObject.put("time", dateAndTime);
				pushParseObject.put("lat", lat);
				pushParseObject.put("lng", lng);
				pushParseObject.put("geoFenceID", geofenceID);
				// saveInBackground returns at once, and the outcome of the save is not observed
				// here.
				pushParseObject.saveInBackground();
			} catch (Exception e) {
				e.printStackTrace();
				Log.d("SafeZone", "AreWeThereIntentService     : onEnteredGeofences()    Exception Occured  :" + e);
			}
		}
	}

	/**
	 * Same lookup, query and record as handleGeofenceEnter, but with arriveLeave set to "leave".
	 * Only ParseException is caught here, so any other exception ends the loop and onHandleIntent.
	 */
	private void handleGeofenceLeave(List<String> geofenceIDs) {
		Log.d("SafeZone", "AreWeThereIntentService   : onLeaveGeofence()    fired..");
		for (String geofenceid : geofenceIDs) {
			String name = "";
			String createdFor = "";
			String geofenceID = "";
			String createdBy = "";
			double lat = 0.0;
			double lng = 0.0;
			Map<String,?> geofencesMap = geofencePrefs.getAll();
			for (Map.Entry<String, ?> stringGeofenceDataEntry : geofencesMap.entrySet()) {
				String key = stringGeofenceDataEntry.getKey();
				String json = geofencePrefs.getString(key, null);
				GeofenceData gd = gson.fromJson(json, GeofenceData.class);
				if (gd.geofenceId.equals(geofenceid)) {
					 name = gd.name;
					 createdFor = gd.createdFor;
					 geofenceID = gd.geofenceId;
					createdBy = gd.createdBy;
					lat = gd.latitude;
					lng = gd.longitude;
					break;
				}
			}

			Log.d("SafeZone", "AreWeThereIntentService     : onLeaveGeofence()    geofenceName :" + name);
			Log.d("SafeZone", "AreWeThereIntentService     : onLeaveGeofence()    createdFor :" + createdFor);
			Log.d("SafeZone", "AreWeThereIntentService     : onLeaveGeofence()    geofenceID :" + geofenceID);
			Log.d("SafeZone", "AreWeThereIntentService     : onEnteredGeofences()    createdBy :" + createdBy);
			Log.d("SafeZone", "AreWeThereIntentService     : onEnteredGeofences()    lat :" + lat);
			Log.d("SafeZone", "AreWeThereIntentService     : onEnteredGeofences()    lng :" + lng);

			ParseQuery<ParseObject> query = ParseQuery.getQuery("CareTakers");
			query.whereEqualTo("user_contact",userPrefs.getString("contact",null));
			query.whereEqualTo("c_name", createdBy);
			query.whereEqualTo("is_active", true);
			try {
				ParseObject parseObject = query.getFirst();
				String usertoken = parseObject.getString("c_token");
				String caretakerPhoneNumber = parseObject.getString("c_contact");
				SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
				String dateAndTime = sdf.format(new Date());
				ParseObject pushParseObject = new ParseObject("GeofeneEnterLeaveRequest");
				pushParseObject.put("createdFor", createdFor);
				pushParseObject.put("toContact", caretakerPhoneNumber);
				pushParseObject.put("arriveLeave", "leave");
				pushParseObject.put("geofenceName", name);
				pushParseObject.put("time", dateAndTime);
				pushParseObject.put("lat", lat);
				pushParseObject.put("lng", lng);
				pushParseObject.put("geoFenceID", geofenceID);
				pushParseObject.saveInBackground();
			} catch (ParseException e) {
				e.printStackTrace();
				Log.d("SafeZone", "AreWeThereIntentService     : onLeaveGeofences()    Exception Occured  :" + e);
			}
		}
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		// Reopened on every intent, because the service instance may be new and the handlers read
		// these fields.
		geofencePrefs = getApplicationContext().getSharedPreferences(
				GeofenceConstants.SharedPrefs.prefsName, Context.MODE_PRIVATE);
		gson = new Gson();
		userPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		Log.d("SafeZone", "AreWeThereIntentService   : onHandleIntent()....");
		GeofencingEvent geofenceEvent = GeofencingEvent.fromIntent(intent);

		// fromIntent gives null when the intent carries no geofencing data; such intents are
		// ignored.
		if (geofenceEvent != null) {
			if (geofenceEvent.hasError()) {
				handleGeofenceError(geofenceEvent.getErrorCode());
				Log.d("SafeZone", "AreWeThereIntentService....error.." + geofenceEvent.getErrorCode());
			} else {
				Log.d("SafeZone", "AreWeThereIntentService....Transition..");
				int transitionType = geofenceEvent.getGeofenceTransition();

				// DWELL passes this check but has no handler, so it only collects ids.
				if (transitionType == Geofence.GEOFENCE_TRANSITION_ENTER ||
						transitionType == Geofence.GEOFENCE_TRANSITION_DWELL || transitionType == Geofence.GEOFENCE_TRANSITION_EXIT) {
					List<String> geofenceIDs = new ArrayList<>();
					// A single event can report several geofences at once, and all of their ids go
					// to the same handler.
					for (Geofence geofence : geofenceEvent.getTriggeringGeofences()) {
						geofenceIDs.add(geofence.getRequestId());
						Log.d("SafeZone", "AreWeThereIntentService   : geofenceIDs list.." +geofenceIDs);
					}
					// ENTER and EXIT are tested separately, and a transition value matches at most
					// one of them.
					if (transitionType == Geofence.GEOFENCE_TRANSITION_ENTER) {
						handleGeofenceEnter(geofenceIDs);
					}
					if (transitionType == Geofence.GEOFENCE_TRANSITION_EXIT) {
						handleGeofenceLeave(geofenceIDs);
					}
				}


			}
		}
	}
}
