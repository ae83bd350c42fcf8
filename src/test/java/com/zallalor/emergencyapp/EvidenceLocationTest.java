package com.zallalor.emergencyapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.parse.ParseObject;
import com.zallalor.emergencyapp.activity.EmergencyCategoryTabActivity;
import com.zallalor.emergencyapp.activity.MainActivity;
import com.zallalor.emergencyapp.backgroundservices.ContinuousLocationUpdateService;
import com.zallalor.emergencyapp.backgroundservices.UpdateLocationService;
import com.zallalor.emergencyapp.model.DatabaseHelper;
import com.zallalor.emergencyapp.model.GeoPoint;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The location cache, continuous tracking, the investigator tab and the emergency photo. */
public class EvidenceLocationTest extends AppTest {

    private SharedPreferences myPref() {
        return app.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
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
        ServiceController<UpdateLocationService> service = Robolectric.buildService(UpdateLocationService.class).create().startCommand(0, 1);
        fix(LocationManager.GPS_PROVIDER, 12.9716, 77.5946);
        assertEquals(12.9716, stored("Location_lat"), 0);
        assertEquals(77.5946, stored("Location_lng"), 0);
        fix(LocationManager.NETWORK_PROVIDER, 12.98, 77.6);
        assertEquals(12.98, stored("Location_lat"), 0);
        assertEquals(77.6, stored("Location_lng"), 0);
        service.destroy();
        fix(LocationManager.GPS_PROVIDER, 13.0, 77.7);
        assertEquals(12.98, stored("Location_lat"), 0);
    }

    @Test
    public void trackingCachesTheNearestInvestigatorAndStoresAPendingPoint() throws Exception {
        myProfileInPrefs();
        ParseObject near = investigator("Vikram", 12.972, 77.595, true);
        investigator("Sunil", 12.9716, 77.5946, false);
        Robolectric.buildService(ContinuousLocationUpdateService.class).create().startCommand(0, 1);

        fix(LocationManager.GPS_PROVIDER, 12.9716, 77.5946);

        String installation = near.getParseObject("Installation").getObjectId();
        assertEquals(installation, myPref().getString("GeoXmanInstallation", null));
        assertEquals("Vikram", myPref().getString("GeoXmanName", null));
        assertEquals(near.getString("XManContactNum"), myPref().getString("GeoXmanContact", null));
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
        DatabaseHelper db = new DatabaseHelper(app);
        for (GeoPoint read : new GeoPoint[]{db.getPendingGeoPoints().get(0), db.getGeoPointByRowId(1)}) {
            assertEquals("pending", read.getStatus());
            assertEquals(installation, read.getInstallationId());
            assertEquals(ME, read.getUserName());
        }
    }

    @Test
    public void theInvestigatorLookupRunsOffTheMainThread() throws Exception {
        List<Runnable> tasks = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        String installation = investigator("Vikram", 12.9716, 77.5946, true).getParseObject("Installation").getObjectId();
        Robolectric.buildService(ContinuousLocationUpdateService.class).create().startCommand(0, 1);
        fix(LocationManager.GPS_PROVIDER, 12.9716, 77.5946);
        assertNull(myPref().getString("GeoXmanInstallation", null));
        tasks.forEach(Runnable::run);
        assertEquals(installation, myPref().getString("GeoXmanInstallation", null));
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
        View row = row(list, 0);
        assertEquals("Vikram", text(row, R.id.textViewInvestigatorName));
        assertEquals("Vikram zone", text(row, R.id.textViewInvestigatorZone));
        assertEquals("Vikram street", text(row, R.id.textViewInvestigatorAddress));
        assertEquals("Police", text(row, R.id.textViewInvestigatorType));
        assertEquals("Farid", list.getAdapter().getItem(1));

        list.performItemClick(row, 0, 0);
        assertEquals(near.getString("Installation_id"), myPref().getString("GeoXmanInstallation", null));
        assertEquals("Vikram", myPref().getString("GeoXmanName", null));
        assertEquals(near.getString("XManContactNum"), myPref().getString("GeoXmanContact", null));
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
