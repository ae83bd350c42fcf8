/*
 * Fetches a GCM registration token on a worker thread, stores it in the default preferences,
 * attaches it to the current Parse installation and subscribes it to every topic in TOPICS. A
 * sentTokenToServer flag records whether these steps finished without an exception. A local
 * registrationComplete broadcast is sent afterwards in both outcomes, so listeners can read that
 * flag.
 */
package com.zallalor.emergencyapp.backgroundservices;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.iid.InstanceID;
import com.zallalor.emergencyapp.R;
import com.parse.ParseInstallation;

import java.io.IOException;

public class RegistrationIntentService extends IntentService {

    /**
     * Each entry is subscribed under "/topics/" followed by its name.
     */
    private static final String[] TOPICS = {"global"};

    public RegistrationIntentService() {
        super("RegIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(this);

        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            String senderID = getString(R.string.gcm_defaultSenderId);
            String token = instanceID.getToken(senderID, "GCM", null);

            Log.i("RegIntentService", "GCM Registration Token received");
            sharedPreferences.edit().putString("GCMToken", token).apply();

            saveToken(token);
            subscribeToTopics(token);

            // This is reached only if getToken and subscribeToTopics both return normally;
            // saveToken catches its own errors, and the background Parse save reports nothing back
            // here.
            sharedPreferences.edit().putBoolean("sentTokenToServer", true).apply();

        } catch (Exception e) {
            Log.d("RegIntentService", "Failed to complete token refresh", e);
            sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
        }

        Intent registrationComplete = new Intent("registrationComplete");
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    private void saveToken(String token) {
        try {
            ParseInstallation installation = ParseInstallation.getCurrentInstallation();
            installation.put("GCMToken", token);
            // saveInBackground returns at once, so a failed Parse save does not change
            // sentTokenToServer.
            installation.saveInBackground();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void subscribeToTopics(String token) throws IOException {
        GcmPubSub GCMPubSub = GcmPubSub.getInstance(this);
        for (String topic : TOPICS) {
            GCMPubSub.subscribe(token, "/topics/" + topic, null);
        }
    }
}
