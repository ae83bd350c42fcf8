// Stand-in for Play services' GcmPubSub: topic subscriptions, recorded in the app's private
// preferences (topic to token).
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

public class GcmPubSub {

    private static final String PREFS = "com.google.android.gms.gcm.topics";

    private final SharedPreferences topics;

    private GcmPubSub(Context context) {
        topics = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static GcmPubSub getInstance(Context context) {
        return new GcmPubSub(context.getApplicationContext());
    }

    public void subscribe(String registrationToken, String topic, Bundle extras) {
        topics.edit().putString(topic, registrationToken).apply();
    }
}
