/*
 * Uploads one stored GeoPoint to Parse as a LocationUpdate object on a background thread, then
 * marks its local database row "uploaded" or "failed". onPreExecute loads two preference stores
 * that doInBackground and findNearestInvestigator both read, so it has to run first;
 * AsyncTask.execute guarantees that. The target installation id comes from the point itself, then
 * from the id cached in MyPref, and only then from the selectNearestInvestigator cloud function,
 * whose result is cached for later uploads.
 */
package com.zallalor.emergencyapp.backgroundservices;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.zallalor.emergencyapp.model.DatabaseHelper;
import com.zallalor.emergencyapp.model.GeoPoint;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;

import android.database.SQLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationUploadTask extends AsyncTask<GeoPoint, Void, Void> {

	Context context;
	/**
	 * Holds the last cloud lookup result; if a lookup fails, findNearestInvestigator returns
	 * whatever this already held, which is null on a fresh task.
	 */
	String investigatorInstallationId;
	/**
	 * Installation id chosen in doInBackground and written into the uploaded object.
	 */
	String installationId;
	/**
	 * The "MyPref" store; it stays null until onPreExecute sets it.
	 */
	SharedPreferences sharedPrefs;
	SharedPreferences defaultPrefs;
	

	public LocationUploadTask(Context context) {
		this.context = context;
	}

	/**
	 * Calls the cloud function with the coordinates and reads Installation_id, XManName and
	 * XManContactNum from its result. It caches those three values under the GeoXman* keys and
	 * returns the installation id. ParseException and JSONException are only logged.
	 */
	public String findNearestInvestigator(double lat, double lon) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("latitude", lat);
		params.put("longitude", lon);

		try {
			Object nearestInvestig = ParseCloud
					.callFunction("selectNearestInvestigator", params);
			Log.d("CloudCode", "Investigator Found = ");
			Log.d("CloudCode", "Investigator = " + nearestInvestig.toString());

			String InvestigString;

			try {
				// The cloud result is turned into JSON text with Gson so its fields can be read by
				// key through JSONObject.
				InvestigString = new com.google.gson.Gson().toJson(nearestInvestig);

				Log.d("CloudCode", "Investigator  string  = " + InvestigString);
				JSONObject jobj = new JSONObject(InvestigString);
				Log.d("CloudCode",
						"Investigator insta id =   "
								+ jobj.getString("Installation_id"));

				Log.d("CloudCode",
						"Investigator name =   " + jobj.getString("XManName"));

				Log.d("CloudCode",
						"Investigator Contact =   "
								+ jobj.getString("XManContactNum").toString());
				
				String contact = jobj.getString("XManContactNum").toString();
				String name = jobj.getString("XManName").toString();

				investigatorInstallationId = jobj
						.getString("Installation_id").toString();
				
				// Caching these values lets later uploads take the cached branch in doInBackground
				// and skip the cloud call; commit writes synchronously.
				SharedPreferences.Editor prefEditor = sharedPrefs.edit();
				prefEditor.putString("GeoXmanInstallation", investigatorInstallationId);
				
				prefEditor.putString("GeoXmanName", name);
				prefEditor.putString("GeoXmanContact", contact);
				prefEditor.commit();
				
			} catch (JSONException e) {
				Log.d("CloudCode", "Error = " + e);
				e.printStackTrace();
			}

		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		return investigatorInstallationId;
	}

	@Override
	protected Void doInBackground(GeoPoint... params) {
        
		
		
		// Only the first point is used; calling with no arguments throws
		// ArrayIndexOutOfBoundsException.
		GeoPoint point = params[0];
		
		DatabaseHelper db = new DatabaseHelper(context);

		
		ParseObject location = new ParseObject("LocationUpdate");

		location.put("GeoPointName", point.getPointName());

		location.put("countIndex", point.getIndex());

		// Name fallback order: the point's user name, then "name" from the default preferences,
		// then the literal string "NULL".
		if (point.getUserName() == null) {

			String name = defaultPrefs.getString("name", null);

			if (name != null) {
				location.put("name", name);
	
			} else {
				
				location.put("name", "NULL");
				
			}
		} else {
			location.put("name", point.getUserName());
		}

		location.put("date", point.getDate());
		location.put("location", new ParseGeoPoint(point.getLatitude(), point.getLongitude()));

		// finding nearest police and sending it's installation id
		// instailisation id can be null or proper string
		String instaId = point.getInstallationId();
		Log.d("UploadLocationTask", "insta id from db = " + instaId);

		// For example, a point carrying "abc" uses "abc"; a point with null and a cached "x1" uses
		// "x1"; if both are null, the cloud lookup decides.
		if (instaId != null) {
			installationId = instaId;
		} else {
			// nearest police	
			String xManInstaID = sharedPrefs.getString("GeoXmanInstallation", null);
			Log.d("UploadLocationTask", "xManInstaID is ... = " +xManInstaID);
			if (xManInstaID != null) {
				installationId = xManInstaID;
			} else {
				String installID = findNearestInvestigator(
						point.getLatitude(), point.getLongitude());
				Log.d("UploadLocationTask", "instaID is....."+installID);
				installationId = installID;

			}

		}
		Log.d("UploadLocationTask", "poilce_insta_id = "+installationId);
		location.put("Installation_id", installationId);
		try {
			// save blocks, which is acceptable on the background thread. Success marks the row
			// "uploaded" and a ParseException marks it "failed"; an SQLException from either
			// status update is only printed.
			location.save();
			try {
				db.updateGeoPointStatus(point.getPointName(), "uploaded");
			} catch (SQLException e) {
				e.printStackTrace();
			}

		} catch (ParseException e) {
			try {
				db.updateGeoPointStatus(point.getPointName(), "failed");
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}

		return null;
	}

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
      
        // This runs on the UI thread before doInBackground, so both stores are ready when the
        // background work reads them.
        sharedPrefs = context.getSharedPreferences("MyPref", context.MODE_PRIVATE);
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }
}
