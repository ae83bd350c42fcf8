package com.zallalor.emergencyapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.zallalor.emergencyapp.activity.EmergencyCategoryTabActivity;
import com.zallalor.emergencyapp.activity.MainActivity;
import com.zallalor.emergencyapp.backgroundservices.ContinuousLocationUpdateService;
import com.zallalor.emergencyapp.backgroundservices.UpdateLocationService;
import com.zallalor.emergencyapp.model.DatabaseHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** J44 location cache, J45 continuous tracking, J46 investigator tab, J47 emergency photo. */
public class EvidenceLocationTest extends AppTest {

    /** A verified (or not) GeoXman with an Installation pointer and the same id in Installation_id. */
    static ParseObject investigator(String name, double lat, double lng, boolean verified) throws ParseException {
        ParseInstallation installation = new ParseInstallation();
        installation.save();
        return save("GeoXman", "XManName", name, "XManContactNum", "99-" + name, "ZoneName", name + " zone",
                "XManAddress", name + " street", "XManType", "Police", "isVerified", verified,
                "location", new ParseGeoPoint(lat, lng), "Installation", installation, "Installation_id", installation.t());
    }

    /** The rows of a local table, in insertion order. */
    static List<ContentValues> rows(String table) {
        List<ContentValues> rows = new ArrayList<>();
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        try (Cursor cursor = db.rawQuery("select * from " + table, null)) {
            while (cursor.moveToNext()) {
                ContentValues row = new ContentValues();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    if (cursor.getType(i) == Cursor.FIELD_TYPE_FLOAT) {
                        row.put(cursor.getColumnName(i), cursor.getDouble(i));
                    } else {
                        row.put(cursor.getColumnName(i), cursor.getString(i));
                    }
                }
                rows.add(row);
            }
        }
        db.close();
        return rows;
    }

    /** MainActivity keeps its last fix in a static field; a fix from one test must not reach the next. */
    @After
    public void forgetLastFix() {
        MainActivity.lastLocation = null;
    }

    private SharedPreferences myPref() {
        return app.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    private void fix(String provider, double lat, double lng) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
        idle();
    }

    private double stored(String key) {
        return Double.longBitsToDouble(myPref().getLong(key, 0));
    }

    private void storeLocation(double lat, double lng) {
        myPref().edit().putLong("Location_lat", Double.doubleToRawLongBits(lat))
                .putLong("Location_lng", Double.doubleToRawLongBits(lng)).commit();
    }

    @Test
    public void backgroundServiceKeepsTheLastFixInMyPref() {
        Robolectric.buildService(UpdateLocationService.class).create().startCommand(0, 1);
        fix(LocationManager.GPS_PROVIDER, 12.9716, 77.5946);
        assertEquals(12.9716, stored("Location_lat"), 0);
        assertEquals(77.5946, stored("Location_lng"), 0);
        fix(LocationManager.NETWORK_PROVIDER, 12.98, 77.6);
        assertEquals(12.98, stored("Location_lat"), 0);
        assertEquals(77.6, stored("Location_lng"), 0);
    }

    @Test
    public void trackingCachesTheNearestInvestigatorAndStoresAPendingPoint() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("name", ME).commit();
        ParseObject near = investigator("Vikram", 12.972, 77.595, true);
        investigator("Sunil", 12.9716, 77.5946, false);
        Robolectric.buildService(ContinuousLocationUpdateService.class).create().startCommand(0, 1);

        fix(LocationManager.GPS_PROVIDER, 12.9716, 77.5946);

        String installation = near.t("Installation").t();
        assertEquals(installation, myPref().getString("GeoXmanInstallation", null));
        assertEquals("Vikram", myPref().getString("GeoXmanName", null));
        assertEquals(near.m("XManContactNum"), myPref().getString("GeoXmanContact", null));
        List<ContentValues> points = rows("geopoint");
        assertEquals(1, points.size());
        ContentValues point = points.get(0);
        assertTrue(point.getAsString("name").matches("EMLoc_\\d{8}_\\d{6}"));
        assertEquals("pending", point.getAsString("status"));
        assertEquals(12.9716, point.getAsDouble("lat"), 0);
        assertEquals(77.5946, point.getAsDouble("lng"), 0);
        assertEquals(installation, point.getAsString("instaid"));
        assertEquals(ME, point.getAsString("parsename"));
        assertTrue(point.getAsString("date").matches("\\d\\d-[A-Z][a-z]{2}-\\d{4} \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(1, myPref().getLong("GeoPointRowID", 0));
    }

    @Test
    public void aPointIsStoredOnlyFiftyMetresFromTheLastStoredOneAndTheCachedInvestigatorStays() throws Exception {
        investigator("Vikram", 12.9716, 77.5946, true);
        Robolectric.buildService(ContinuousLocationUpdateService.class).create().startCommand(0, 1);
        fix(LocationManager.GPS_PROVIDER, 12.9716, 77.5946);
        String cached = myPref().getString("GeoXmanInstallation", null);
        investigator("Arjun", 12.9721, 77.5946, true);

        fix(LocationManager.GPS_PROVIDER, 12.9720, 77.5946);   // 44 m from the stored point
        assertEquals(1, rows("geopoint").size());
        fix(LocationManager.NETWORK_PROVIDER, 12.97205, 77.5946);   // 50 m from it, 6 m from the last fix
        List<ContentValues> points = rows("geopoint");
        assertEquals(2, points.size());
        assertEquals(12.97205, points.get(1).getAsDouble("lat"), 0);
        assertEquals(cached, points.get(1).getAsString("instaid"));
        assertEquals(cached, myPref().getString("GeoXmanInstallation", null));
        assertEquals(2, myPref().getLong("GeoPointRowID", 0));
    }

    @Test
    public void investigatorTabListsVerifiedInvestigatorsNearestFirstAndATapSelectsOne() throws Exception {
        storeLocation(12.9716, 77.5946);
        investigator("Farid", 13.2, 77.8, true);
        ParseObject near = investigator("Vikram", 12.972, 77.595, true);
        investigator("Sunil", 12.9716, 77.5946, false);
        EmergencyCategoryTabActivity tabs = Robolectric.buildActivity(EmergencyCategoryTabActivity.class).setup().get();
        TextView tab = (TextView) ((ViewGroup) ((ViewGroup) tabs.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(1);
        assertEquals("Investigator", tab.getText().toString());
        tab.performClick();
        idle();

        ListView list = tabs.findViewById(R.id.listViewInvestigatorTabb1);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        int[] ids = {R.id.textViewInvestigatorName, R.id.textViewInvestigatorZone, R.id.textViewInvestigatorAddress,
                R.id.textViewInvestigatorType};
        String[] texts = {"Vikram", "Vikram zone", "Vikram street", "Police"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(texts[i], ((TextView) row.findViewById(ids[i])).getText().toString());
        }
        assertEquals("Farid", list.getAdapter().getItem(1));

        list.performItemClick(row, 0, 0);
        assertEquals(near.m("Installation_id"), myPref().getString("GeoXmanInstallation", null));
        assertEquals("Vikram", myPref().getString("GeoXmanName", null));
        assertEquals(near.m("XManContactNum"), myPref().getString("GeoXmanContact", null));
        assertEquals("you have selected Vikram investigator", ShadowToast.getTextOfLatestToast());
    }

    private final byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};

    /** The camera's picture callback with the test's JPEG, as a photo taken by the emergency button. */
    private void takePhoto(MainActivity main) throws Exception {
        Field callback = MainActivity.class.getDeclaredField("pictureCallback");
        callback.setAccessible(true);
        ((Camera.PictureCallback) callback.get(main)).onPictureTaken(jpeg, null);
        idle();
    }

    @Test
    public void emergencyPhotoIsSavedAndQueuedAsAPendingImageRow() throws Exception {
        MainActivity main = startMain();
        storeLocation(12.9716, 77.5946);
        myPref().edit().putString("GeoXmanInstallation", "inst-vikram").commit();
        takePhoto(main);

        List<ContentValues> images = rows("image");
        assertEquals(1, images.size());
        ContentValues image = images.get(0);
        assertTrue(image.getAsString("name").matches("Em_\\d{8}_\\d{6}.*\\.jpeg"));
        File file = new File(image.getAsString("path"));
        assertEquals(new File(app.getDir("images", Context.MODE_PRIVATE), image.getAsString("name")), file);
        assertArrayEquals(jpeg, Files.readAllBytes(file.toPath()));
        assertEquals("pending", image.getAsString("status"));
        assertEquals(12.9716, image.getAsDouble("lat"), 0);
        assertEquals(77.5946, image.getAsDouble("lng"), 0);
        assertTrue(image.getAsString("date").matches("\\d\\d-[A-Z][a-z]{2}-\\d{4} \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(1, (int) image.getAsInteger("count"));
        assertEquals("inst-vikram", image.getAsString("instaid"));
        assertNull(image.getAsString("parsename"));
        assertTrue(ShadowToast.showedToast("Unable to get your location. try again"));
    }

    @Test
    public void aPhotoTakesTheLiveFixWhenThereIsOneAndCountsThePhotos() throws Exception {
        MainActivity main = startMain();
        fix(LocationManager.GPS_PROVIDER, 13.0827, 80.2707);
        storeLocation(1.0, 2.0);
        takePhoto(main);
        takePhoto(main);

        List<ContentValues> images = rows("image");
        assertEquals(2, images.size());
        assertEquals(13.0827, images.get(1).getAsDouble("lat"), 0);
        assertEquals(80.2707, images.get(1).getAsDouble("lng"), 0);
        assertEquals(2, (int) images.get(1).getAsInteger("count"));
        assertFalse(ShadowToast.showedToast("Unable to get your location. try again"));
    }
}
