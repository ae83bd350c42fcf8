package com.zallalor.emergencyapp.backgroundservices;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.zallalor.emergencyapp.model.DatabaseHelper;
import com.zallalor.emergencyapp.model.OwnerRecord;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads one recorded video to Parse as an "EmergencyVideo" object and marks the local row
 * uploaded or failed. The row comes from the video table.
 */
public class VideoUploadTask extends AsyncTask<OwnerRecord, Void, Void> {
    Context context;
    SharedPreferences prefs;
    SharedPreferences defaultPrefs;

    public VideoUploadTask(Context context) {
        this.context = context;
    }

    /**
     * Preferences are loaded on the calling thread, before doInBackground uses them.
     */
    @Override
    protected void onPreExecute() {
        prefs = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    protected Void doInBackground(OwnerRecord... videos) {
        OwnerRecord video = videos[0];
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        try {
            String installationId = findInstallationId(video);
            byte[] bytes = Files.readAllBytes(new File(video.getFilePath()).toPath());
            ParseFile videoFile = new ParseFile(video.getFileName(), bytes);
            videoFile.save();

            ParseObject videoObject = new ParseObject("EmergencyVideo");
            videoObject.put("VideoName", video.getFileName());
            videoObject.put("VideoFile", videoFile);
            videoObject.put("date", video.getDate());
            String name = video.getUserName() != null ? video.getUserName() : defaultPrefs.getString("name", "NULL");
            videoObject.put("name", name);
            videoObject.put("location", new ParseGeoPoint(video.getLatitude(), video.getLongitude()));
            videoObject.put("Installation_id", installationId);
            videoObject.save();

            databaseHelper.updateVideoStatus(video.getFileName(), "uploaded");
        } catch (IOException | ParseException e) {
            Log.d("VideoUploadTask", "upload failed: " + e);
            databaseHelper.updateVideoStatus(video.getFileName(), "failed");
        }
        return null;
    }

    /**
     * The investigator who receives the video: the one stored with the row, else the cached one,
     * else the nearest one by the cloud function, which is then cached. An empty id when the lookup
     * fails, as the audio upload does.
     */
    private String findInstallationId(OwnerRecord video) {
        if (video.getInstallationId() != null) {
            return video.getInstallationId();
        }
        String cached = prefs.getString("GeoXmanInstallation", null);
        if (cached != null) {
            return cached;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("latitude", video.getLatitude());
        params.put("longitude", video.getLongitude());
        Map<?, ?> investigator;
        try {
            investigator = (Map<?, ?>) ParseCloud.callFunction("selectNearestInvestigator", params);
        } catch (ParseException e) {
            Log.d("VideoUploadTask", "no investigator: " + e);
            return "";
        }
        String installationId = (String) investigator.get("Installation_id");
        prefs.edit()
                .putString("GeoXmanInstallation", installationId)
                .putString("GeoXmanName", (String) investigator.get("XManName"))
                .putString("GeoXmanContact", (String) investigator.get("XManContactNum"))
                .apply();
        return installationId;
    }
}
