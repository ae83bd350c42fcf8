/*
 * Uploads one recorded emergency audio clip to Parse in the background. The file's bytes are saved
 * as a ParseFile and attached to a new EmergencyAudio object with the uploader's name, date,
 * location and a responder installation id; the local database row is then marked uploaded or
 * failed. onPreExecute must run first, because it loads the two preference stores that uploadAudio
 * and findNearestInvestigator read. The installation id comes from the record, else from a value
 * cached in MyPref, else from a cloud lookup that also refills that cache.
 */
package com.zallalor.emergencyapp.backgroundservices;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.zallalor.emergencyapp.model.DatabaseHelper;
import com.zallalor.emergencyapp.model.EmergencyLocation;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import android.database.SQLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioUploadTask extends AsyncTask {
    SharedPreferences prefs;
    SharedPreferences defaultPrefs;
    /**
     * Result of the most recent successful lookup; it is returned unchanged when the cloud call
     * yields null or fails.
     */
    String lastInstallationId="";
    Context context;
    /**
     * Installation id chosen by uploadAudio for the object being saved.
     */
    String installationId;
    boolean pendingFlag=false;
    public AudioUploadTask(Context context){
        this.context = context;
    }

    /**
     * Asks the selectNearestInvestigator cloud function for the investigator nearest the given
     * coordinates and returns their installation id. A successful answer is also cached in MyPref
     * under the GeoXman keys, so the next upload without an id in its record skips this network
     * call.
     */
    public String findNearestInvestigator(double latitude,double longitude){
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        Object investigator = null;

        try {
            investigator = ParseCloud.callFunction("selectNearestInvestigator", params);
            Log.d("CloudCode", "Investigator Found = ");

            if (investigator == null) return lastInstallationId;
            Log.d("CloudCode", "Investigator = " + investigator.toString());
            try {
                // Gson turns whatever object the cloud function returned into JSON text so that
                // org.json can read its fields by key. A missing key throws JSONException and
                // leaves the previous id in place.
                com.google.gson.Gson gson = new com.google.gson.Gson();
                String json = gson.toJson(investigator);

                Log.d("CloudCode", "Investigator  string  = " + json);
                JSONObject object = new JSONObject(json);
                Log.d("CloudCode", "Investigator insta id =   " + object.getString("Installation_id"));
                Log.d("CloudCode", "Investigator name =   " + object.getString("XManName"));
                Log.d("CloudCode", "Investigator Contact =   " + object.getString("XManContactNum").toString());
                String contact = object.getString("XManContactNum").toString();
                String name = object.getString("XManName").toString();
                lastInstallationId = object.getString("Installation_id").toString();
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("GeoXmanInstallation", lastInstallationId);
                editor.putString("GeoXmanName", name);
                editor.putString("GeoXmanContact", contact);
                // commit writes synchronously, blocking this background thread until the cache is
                // stored.
                editor.commit();
            } catch (JSONException e) {
                Log.d("CloudCode", "Error = " + e);
                e.printStackTrace();
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return lastInstallationId;


    }
/**
 * Only the first element is used; the file name serves as database key.
 */
protected Void uploadAudio(EmergencyLocation... emergencyLocations ){

    EmergencyLocation emergencyLocation = emergencyLocations[0];
    DatabaseHelper databaseHelper = new DatabaseHelper(context);

    String fileName = emergencyLocation.getFileName();
    File file = new File(emergencyLocation.getFilePath());
    // The buffer is sized to the whole file, with the long length cast to int.
    byte[] byteArray = new byte[(int) file.length()];
    try {
        FileInputStream in = new FileInputStream(file);
        in.read(byteArray);
        in.close();
        for (int i = 0; i < byteArray.length; i++) {
            System.out.print((char) byteArray[i]);
        }
    } catch (FileNotFoundException fne) {
        System.out.println("File Not Found.");
        fne.printStackTrace();
        // A missing file is marked failed, and nothing is sent to Parse.
        databaseHelper.updateAudioStatus(emergencyLocation.getFileName(), "failed");
        return null;
    } catch (IOException ioe) {
        System.out.println("Error Reading The File.");
        ioe.printStackTrace();
    }

    Log.d("Audio", "Audio file size byteArray = ......" + byteArray.length);

    final ParseFile audioFile;
    audioFile = new ParseFile(fileName, byteArray);


    Log.d("Audio", "Audio recording uploading to parse......");
    try {
        // save blocks until the upload finishes, so this must stay off the UI thread.
        audioFile.save();
    } catch (ParseException e) {
        e.printStackTrace();
    }

    final ParseObject audioObject = new ParseObject("EmergencyAudio");
    audioObject.put("AudioName", fileName);
    audioObject.put("AudioFile", audioFile);
    audioObject.put("date", emergencyLocation.getDate());
    // The uploader name comes from the row, else the "name" preference, else the literal string
    // "NULL".
    if (emergencyLocation.getUserName() == null) {
        String name = defaultPrefs.getString("name", null);
        if (name != null)
            audioObject.put("name", name);
        else
            audioObject.put("name", "NULL");
    } else
        audioObject.put("name", emergencyLocation.getUserName());
    // The location is stored as a ParseGeoPoint built from the record's latitude and longitude.
    audioObject.put("location", new ParseGeoPoint(emergencyLocation.getLatitude(), emergencyLocation.getLongitude()));


    String installation_id = emergencyLocation.getInstallationId();
    Log.d("UploadAudioTask", "insta id from db = " + installation_id);

    // Installation id: from the record, else the cached investigator, else the nearest one from the cloud
    if (installation_id != null) {
        this.installationId=installation_id;
    } else {

       String xManInstaID = prefs.getString("GeoXmanInstallation", null);
        Log.d("UploadAudioTask", "xManInstaID is ... = " + xManInstaID);
        if (xManInstaID != null) {
            this.installationId=xManInstaID;
        } else {
            installation_id = findNearestInvestigator(emergencyLocation.getLatitude(),
                        emergencyLocation.getLongitude());
            Log.d("UploadAudioTask", "instaID is....." + installation_id);
            this.installationId=installation_id;
        }
    }
    Log.d("UploadAudioTask", "poilce_insta_id = " + installationId);
    audioObject.put("Installation_id", installationId);




    // The row becomes uploaded only after the EmergencyAudio object saves. A ParseException here
    // marks it failed, while an SQLException from either status update is only printed.
    try {
        audioObject.save();
        try {
            databaseHelper.updateAudioStatus(emergencyLocation.getFileName(), "uploaded");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    } catch (ParseException e) {
        try {
            databaseHelper.updateAudioStatus(emergencyLocation.getFileName(), "failed");
        } catch (SQLException e1) {
            e1.printStackTrace();
        }
        e.printStackTrace();
    }

    return null;
}

    @Override
    protected Object doInBackground(Object[] params) {
        // The first execute argument must be an EmergencyLocation, or this cast fails.
        return uploadAudio((EmergencyLocation) params[0]);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Both stores are loaded here on the UI thread before doInBackground starts; calling
        // uploadAudio directly, without execute, would find them null.
        prefs = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }
}
