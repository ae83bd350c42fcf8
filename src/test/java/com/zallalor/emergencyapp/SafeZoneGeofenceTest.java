package com.zallalor.emergencyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.zallalor.emergencyapp.geofence.AreWeThereIntentService;
import com.zallalor.emergencyapp.geofence.GeofenceConstants;
import com.zallalor.emergencyapp.model.DatabaseHelper;
import com.zallalor.emergencyapp.model.DeviceLocation;
import com.zallalor.emergencyapp.model.PlaceRecord;
import com.zallalor.emergencyapp.model.UserProfile;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

/** The geofence pushes, transitions and re-registration after boot. */
public class SafeZoneGeofenceTest extends AppTest {
    private static final double LAT = 18.5204, LNG = 73.8567;

    @After
    public void removeGeofences() {
        LocationServices.GeofencingApi.removeGeofences(new GoogleApiClient.Builder(app).build(),
                Arrays.asList("g-home", "g-school"));
    }

    /** Ravi makes zone "Home" for me (the member's phone gets this push). */
    private void createHome(String id) throws Exception {
        push("creategeofenceparse", "createdBy", "Ravi", "createdFor", ME, "lat", LAT, "lng", LNG,
                "zoneName", "Home", "address", "MG Road", "geofenceID", id);
    }

    private SharedPreferences geofencePrefs() {
        return app.getSharedPreferences(GeofenceConstants.SharedPrefs.prefsName, Context.MODE_PRIVATE);
    }

    /** The device reports a fix this far north of the zone centre; returns the AreWeThereIntentService start it made, or null. */
    private Intent moveTo(double metresNorth) {
        shadowOf(app).clearStartedServices();
        fix(LocationManager.GPS_PROVIDER, LAT + metresNorth / 111_000, LNG);
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (started != null && !started.getComponent().getClassName().equals(AreWeThereIntentService.class.getName()));
        return started;
    }

    private static void run(Intent intent) {
        assertNotNull(intent);
        Robolectric.buildIntentService(AreWeThereIntentService.class, intent).create().handleIntent();
    }

    @Test
    public void createPushRegistersAndStoresTheGeofence() throws Exception {
        createHome("g-home");

        String json = geofencePrefs().getString("g-home", null);
        assertTrue(json, json.contains("\"name\":\"Home\"") && json.contains("\"createdBy\":\"Ravi\""));
        List<UserProfile> rows = new DatabaseHelper(app).getSafeZonesByUsername(ME);
        assertEquals(1, rows.size());
        assertEquals("g-home", rows.get(0).getGeofenceId());
        assertEquals("Home", rows.get(0).getZoneName());
        assertEquals("Ravi", rows.get(0).getCreatedBy());
        assertEquals("MG Road", rows.get(0).getAddress());
        assertNull(rows.get(0).getActive());
        assertNotNull(moveTo(100));
    }

    @Test
    public void removePushDropsTheRowsAndTheEntry() throws Exception {
        createHome("g-home");
        createHome("g-school");

        push("removegeofenceparse", "geofenceID", "g-home");

        assertEquals(Arrays.asList("g-school"), Arrays.asList(geofencePrefs().getAll().keySet().toArray()));
        List<UserProfile> rows = new DatabaseHelper(app).getSafeZonesByUsername(ME);
        assertEquals(1, rows.size());
        assertEquals("g-school", rows.get(0).getGeofenceId());
    }

    @Test
    public void enteringAndLeavingTellsTheActiveCaretaker() throws Exception {
        caretaker("Ravi", "9123456780", true);
        startMain();
        createHome("g-home");
        assertNull(moveTo(2000));

        run(moveTo(100));
        ParseObject arrive = ParseQuery.getQuery("GeofeneEnterLeaveRequest").whereEqualTo("arriveLeave", "arrive").getFirst();
        assertEquals(ME, arrive.getString("createdFor"));
        assertEquals("9123456780", arrive.getString("toContact"));
        assertEquals("Home", arrive.getString("geofenceName"));
        assertEquals("g-home", arrive.getString("geoFenceID"));
        assertTrue(arrive.getString("time").matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d"));

        run(moveTo(2000));
        ParseObject leave = ParseQuery.getQuery("GeofeneEnterLeaveRequest").whereEqualTo("arriveLeave", "leave").getFirst();
        assertEquals("g-home", leave.getString("geoFenceID"));
        assertEquals(2, ParseQuery.getQuery("GeofeneEnterLeaveRequest").find().size());
    }

    private void enterLeavePush(String arriveLeave, String id) throws Exception {
        push("geofenceenterleaveparse", "createdFor", "Ravi", "lat", LAT, "lng", LNG, "geofenceName", "Home",
                "arriveLeave", arriveLeave, "time", "05-03-2024 10:15:00", "geoFenceID", id);
    }

    @Test
    public void enterLeavePushNotifiesForAnActiveZone() throws Exception {
        safeZone("g-home", "Home", ME, "Ravi", "true");

        enterLeavePush("arrive", "g-home");
        enterLeavePush("leave", "g-home");

        List<PlaceRecord> places = new DatabaseHelper(app).getAllFamilyLocations();
        assertEquals(2, places.size());
        assertEquals("Ravi", places.get(0).getName());
        assertEquals("05-03-2024 10:15:00", places.get(0).getDate());
        List<DeviceLocation> rows = new DatabaseHelper(app).getAllNotifications();
        assertEquals("Ravi left Home", rows.get(0).getTitle());
        assertEquals("Ravi is at Home", rows.get(1).getTitle());
        assertEquals("GeofenceEnterLeave", rows.get(1).getType());
        List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(2, shown.size());
        for (Notification n : shown) {
            assertEquals("SafeZone", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        }
    }

    @Test
    public void bootReRegistersTheSignedInUsersZones() throws Exception {
        caretaker("Ravi", "9123456780", true);
        startMain();
        createHome("g-home");
        removeGeofences();

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();

        run(moveTo(100));
        assertEquals("g-home", ParseQuery.getQuery("GeofeneEnterLeaveRequest").getFirst().getString("geoFenceID"));
    }

    @Test
    public void geofencePushesKeepOneRowPerIdAndRemoveOnlyTheirOwn() throws Exception {
        createHome("g-home");
        createHome("g-home");
        push("removegeofenceparse", "geofenceID", "g-other");
        push("creategeofenceparse", "createdBy", "Ravi", "createdFor", ME, "lat", LAT, "lng", LNG);

        assertEquals(1, new DatabaseHelper(app).getSafeZonesByUsername(ME).size());
        assertEquals(1, geofencePrefs().getAll().size());
    }

    @Test
    public void transitionsTellOnlyAnActiveCaretakerOfTheZonesCreator() throws Exception {
        caretaker("Ravi", "9123456780", false);
        caretaker("Meera", "9000000001", true);
        save("CareTakers", "user_contact", "9000000002", "c_name", "Ravi", "c_contact", "9123456780",
                "c_token", "t-ravi", "is_active", true);
        startMain();
        createHome("g-home");

        run(moveTo(100));
        run(moveTo(2000));
        assertEquals(0, ParseQuery.getQuery("GeofeneEnterLeaveRequest").find().size());
    }

    @Test
    public void enterLeavePushForAnInactiveOrUnknownZoneOnlyKeepsTheLocation() throws Exception {
        safeZone("g-home", "Home", ME, "Ravi", "false");

        enterLeavePush("arrive", "g-home");
        enterLeavePush("leave", "g-deleted");

        assertEquals(2, new DatabaseHelper(app).getAllFamilyLocations().size());
        assertEquals(0, new DatabaseHelper(app).getAllNotifications().size());
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
    }
}
