package com.zallalor.emergencyapp.backgroundservices;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.zallalor.emergencyapp.geofence.GeofenceController;

/**
 * Receives GCM downstream messages; the payload is read from the "data" key and only logged.
 */
public class MyGcmListenerService extends GcmListenerService {
      String sender = "";
      String payload = "";
    /**
     * Callback with no actions, kept as a field.
     */
    private GeofenceController.Callback geofenceCallback = new GeofenceController.Callback() {
        @Override
        public void onSuccess() {

        }

        @Override
        public void onFailure() {

        }
    };


    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        String message = data.getString("data");
        Log.d("MyGcmListenerService", "From: " + from);
        Log.d("MyGcmListenerService", "data: " + message);

        // Topic messages arrive with a sender starting "/topics/", matching the subscriptions made
        // in RegistrationIntentService.
        if (from.startsWith("/topics/")) {
            // message received from some topic.
        } else {
            // normal downstream message.
        }
    }
}
