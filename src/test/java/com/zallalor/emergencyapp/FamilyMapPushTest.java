package com.zallalor.emergencyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.zallalor.emergencyapp.activity.AllNotificationsActivity;
import com.zallalor.emergencyapp.activity.FamilyLocationNotificationActivity;
import com.zallalor.emergencyapp.activity.MainActivity;
import com.zallalor.emergencyapp.backgroundservices.FamilyLocationUpdateService;
import com.zallalor.emergencyapp.model.DatabaseHelper;
import com.zallalor.emergencyapp.model.DeviceLocation;
import com.zallalor.emergencyapp.model.PlaceRecord;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Location requests and answers arriving by push, and the notification screens. */
public class FamilyMapPushTest extends AppTest {
    private static final String RAVI = "Ravi Kumar", RAVI_CONTACT = "9123456780";
    private static final String DATE = "02-05-2024 10:00:00";

    private void pushLocation(String id) throws Exception {
        push(id, "senderName", RAVI, "senderContact", RAVI_CONTACT, "date", DATE, "lat", 12.97, "lng", 77.59);
    }

    private List<Notification> notifications() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private void assertRavisLocationStored() {
        List<PlaceRecord> rows = new DatabaseHelper(app).getAllFamilyLocations();
        assertEquals(1, rows.size());
        assertEquals(RAVI, rows.get(0).getName());
        assertEquals(RAVI_CONTACT, rows.get(0).getContact());
        assertEquals(DATE, rows.get(0).getDate());
        assertEquals(12.97, rows.get(0).getLatitude(), 0);
        assertEquals(77.59, rows.get(0).getLongitude(), 0);
    }

    @Test
    public void locationRequestPushStartsTheUpdateServiceForTheRequester() throws Exception {
        shadowOf(app).clearStartedServices();
        push("UpdateUserLocationRequest", "senderName", RAVI, "senderContact", RAVI_CONTACT);

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FamilyLocationUpdateService.class.getName(), started.getComponent().getClassName());
        assertEquals(RAVI, started.getStringExtra("name"));
        assertEquals(RAVI_CONTACT, started.getStringExtra("contact"));
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void updateServiceSendsItsFirstFixOnceAndStops() throws Exception {
        myProfileInPrefs();
        Intent intent = new Intent(app, FamilyLocationUpdateService.class)
                .putExtra("name", RAVI).putExtra("contact", RAVI_CONTACT);
        Robolectric.buildService(FamilyLocationUpdateService.class, intent).create().startCommand(0, 1);

        fix(LocationManager.GPS_PROVIDER, 12.34, 56.78);
        List<ParseObject> sent = ParseQuery.getQuery("SendUpdatedLocationToCareTaker")
                .whereEqualTo("lat", 12.34).whereEqualTo("lng", 56.78).whereEqualTo("toContact", RAVI_CONTACT).whereEqualTo("toName", RAVI)
                .whereEqualTo("senderName", ME).whereEqualTo("senderContact", MY_CONTACT).find();
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).getString("date").matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(FamilyLocationUpdateService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());

        fix(LocationManager.NETWORK_PROVIDER, 12.35, 56.79);
        assertEquals(1, ParseQuery.getQuery("SendUpdatedLocationToCareTaker").find().size());
    }

    @Test
    public void receivedFamilyLocationIsStoredAndShownOverMain() throws Exception {
        MainActivity main = startMain();
        pushLocation("ReceiveFamilyLoc");

        assertRavisLocationStored();
        Dialog dialog = ((DialogFragment) main.getFragmentManager().findFragmentByTag("Dialog")).getDialog();
        assertTrue(dialog.isShowing());
        View shown = dialog.getWindow().getDecorView();
        assertEquals(RAVI, text(shown, R.id.textViewFamilyLocationName));
        assertEquals(DATE, text(shown, R.id.textViewFamilyLocationDate));
        assertEquals("12.97000, 77.59000", text(shown, R.id.textViewFamilyLocationAddress));
        assertTrue(new DatabaseHelper(app).getAllNotifications().isEmpty());
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void familyLocationUpdatePushStoresItAndNotifies() throws Exception {
        pushLocation("FamilyLocationUpdate");

        assertRavisLocationStored();
        List<DeviceLocation> rows = new DatabaseHelper(app).getAllNotifications();
        assertEquals(1, rows.size());
        assertEquals("FamilyLocation", rows.get(0).getType());
        assertEquals(RAVI, rows.get(0).getName());
        assertEquals("Location update from " + RAVI, rows.get(0).getTitle());
        assertEquals(DATE, rows.get(0).getDateTime());
        assertEquals(12.97, rows.get(0).getLatitude(), 0);

        Notification notification = notifications().get(0);
        assertEquals(RAVI, shadowOf(notification).getContentTitle().toString());
        assertEquals("New emergency Location update", shadowOf(notification).getContentText().toString());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(FamilyLocationNotificationActivity.class.getName(), opens.getComponent().getClassName());
        JSONObject data = new JSONObject(opens.getStringExtra("data"));
        assertEquals(RAVI, data.getString("senderName"));
        assertEquals(DATE, data.getString("date"));
        assertEquals(12.97, data.getDouble("lat"), 0);
    }

    private FamilyLocationNotificationActivity detail(String json) {
        Intent intent = new Intent(app, FamilyLocationNotificationActivity.class).putExtra("data", json);
        FamilyLocationNotificationActivity activity = Robolectric.buildActivity(FamilyLocationNotificationActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static GoogleMap map(FamilyLocationNotificationActivity activity) {
        return ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.mapDialogBox)).getMap();
    }

    @Test
    public void familyLocationDetailShowsNameDateAddressAndMarker() throws Exception {
        Places.add("12 MG Road, Bengaluru", 12.97, 77.59);

        FamilyLocationNotificationActivity activity = detail(new JSONObject().put("senderName", RAVI)
                .put("date", DATE).put("lat", 12.97).put("lng", 77.59).toString());

        View shown = activity.getWindow().getDecorView();
        assertEquals(RAVI, text(shown, R.id.textViewLocationNotiName));
        assertEquals(DATE, text(shown, R.id.textViewLocationNotiDate));
        assertEquals("12 MG Road, Bengaluru", text(shown, R.id.textViewLocationNotiAddress).trim());
        GoogleMap map = map(activity);
        Marker marker = map.getMarkers().get(0);
        assertEquals(RAVI, marker.getTitle());
        assertEquals(12.97, marker.getPosition().latitude, 0);
        assertEquals(77.59, marker.getPosition().longitude, 0);
        assertEquals(R.drawable.map_marker, marker.getIcon().getResourceId());
        assertEquals(14f, map.getCameraPosition().zoom, 0);
    }

    private void notificationRow(String nid, String name, String label, String date, double lat, double lng) {
        DeviceLocation row = new DeviceLocation();
        row.setType(nid);
        row.setName(name);
        row.setTitle(label);
        row.setDateTime(date);
        row.setLatitude(lat);
        row.setLongitude(lng);
        new DatabaseHelper(app).insertNotification(row);
    }

    @Test
    public void allNotificationsListsNewestFirstAndOpensFamilyLocations() throws Exception {
        Robolectric.buildActivity(AllNotificationsActivity.class).setup();
        assertEquals("Nothing to show", ShadowToast.getTextOfLatestToast());

        notificationRow("FamilyLocation", RAVI, "Location update from " + RAVI, DATE, 12.97, 77.59);
        notificationRow("GeofenceEnterLeave", RAVI, RAVI + " is at Home", "03-05-2024 08:00:00", 12.9, 77.5);
        AllNotificationsActivity activity = Robolectric.buildActivity(AllNotificationsActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listViewAllNotification);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(RAVI + " is at Home", text(row(list, 0), R.id.textViewNotificationListName));
        assertEquals(DATE, text(row(list, 1), R.id.textViewNotificationListDateTIme));

        list.performItemClick(null, 0, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        list.performItemClick(null, 1, 1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(FamilyLocationNotificationActivity.class.getName(), opened.getComponent().getClassName());
        JSONObject data = new JSONObject(opened.getStringExtra("data"));
        assertEquals(RAVI, data.getString("senderName"));
        assertEquals(DATE, data.getString("date"));
        assertEquals(77.59, data.getDouble("lng"), 0);
    }

    @Test
    public void familyLocationDetailWithoutAddressOrNetworkSaysSo() throws Exception {
        String json = new JSONObject().put("senderName", RAVI).put("date", DATE).put("lat", 0.5).put("lng", -30.1).toString();
        FamilyLocationNotificationActivity activity = detail(json);
        assertEquals("Could not get address..!", ShadowToast.getTextOfLatestToast());
        assertEquals(RAVI, text(activity.getWindow().getDecorView(), R.id.textViewLocationNotiName));

        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        activity = detail(json);
        assertEquals("You are not connected to internet", ShadowToast.getTextOfLatestToast());
        assertEquals(-30.1, map(activity).getMarkers().get(0).getPosition().longitude, 0);
    }

    @Test
    public void familyLocationPushesWithMainAwayOrFieldsMissing() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        main.pause();
        pushLocation("ReceiveFamilyLoc");
        assertRavisLocationStored();
        assertNull(main.get().getFragmentManager().findFragmentByTag("Dialog"));

        push("FamilyLocationUpdate", "senderName", "Meena Das", "senderContact", "9988776655", "date", DATE, "lng", 72.87);
        push("ReceiveFamilyLoc", "senderName", "Meena Das", "date", DATE, "lat", 19.07, "lng", 72.87);
        assertEquals(1, new DatabaseHelper(app).getAllFamilyLocations().size());
        assertTrue(new DatabaseHelper(app).getAllNotifications().isEmpty());
        assertTrue(notifications().isEmpty());
    }
}
