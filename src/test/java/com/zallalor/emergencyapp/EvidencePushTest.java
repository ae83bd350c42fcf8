package com.zallalor.emergencyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.iid.InstanceID;
import com.parse.ParseInstallation;
import com.parse.ParseQuery;
import com.zallalor.emergencyapp.backgroundservices.MyInstanceIDListenerService;
import com.zallalor.emergencyapp.backgroundservices.RegistrationIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Push dispatch and GCM registration. */
public class EvidencePushTest extends AppTest {

    private final List<Intent> received = new ArrayList<>();

    private void listen(String... actions) {
        for (String action : actions) {
            LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    received.add(intent);
                }
            }, new IntentFilter(action));
        }
    }

    @Test
    public void pushIsDispatchedOnItsIdInAnyCaseAndAnUnknownIdDoesNothing() throws Exception {
        listen("ReceivedNewMember", "ReceivedFamilyLocation");
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        shadowOf(app).clearStartedServices();

        push("aCCEPT", "senderNm", "Ravi", "senderCont", "9123456789");
        assertEquals(1, received.size());
        assertEquals("Ravi", received.get(0).getStringExtra("senderName"));
        push("INVITATION", "senderNm", "Ravi");
        assertEquals(1, shadowOf(notifications).size());

        Object[] fields = {"senderNm", "Ravi", "senderCont", "9123456789", "senderName", "Ravi",
                "senderContact", "9123456789", "date", "01-Jan-2024", "lat", 12.9, "lng", 77.6};
        push("Accepted", fields);
        push("ReceiveFamilyLocation", fields);
        push("", fields);
        assertEquals(1, received.size());
        assertEquals(1, shadowOf(notifications).size());
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void tokenRefreshStoresTheTokenOnTheInstallationAndSubscribesToGlobal() throws Exception {
        listen("registrationComplete");
        shadowOf(app).clearStartedServices();
        Robolectric.buildService(MyInstanceIDListenerService.class).create().get().onTokenRefresh();
        Intent registration = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), registration.getComponent().getClassName());
        Robolectric.buildIntentService(RegistrationIntentService.class, registration).create().handleIntent();
        idle();

        String token = InstanceID.getInstance(app).getToken(app.getString(R.string.gcm_defaultSenderId), "GCM", null);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals(token, prefs.getString("GCMToken", null));
        assertEquals(ParseInstallation.getCurrentInstallation().getObjectId(),
                ParseQuery.getQuery("_Installation").whereEqualTo("GCMToken", token).getFirst().getObjectId());
        assertEquals(token, app.getSharedPreferences("com.google.android.gms.gcm.topics", Context.MODE_PRIVATE)
                .getString("/topics/global", null));
        assertTrue(prefs.getBoolean("sentTokenToServer", false));
        assertEquals(1, received.size());
    }
}
