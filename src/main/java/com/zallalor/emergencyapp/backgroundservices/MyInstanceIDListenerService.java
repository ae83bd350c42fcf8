/*
 * When the instance ID token is refreshed, this starts RegistrationIntentService so a new GCM
 * token is fetched, stored and subscribed again.
 */
package com.zallalor.emergencyapp.backgroundservices;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class MyInstanceIDListenerService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }
}
