package com.zallalor.emergencyapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.parse.Backend;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.squareup.picasso.Picasso;
import com.zallalor.emergencyapp.activity.MainActivity;
import com.zallalor.emergencyapp.fragments.UserProfileFragment;
import com.zallalor.emergencyapp.model.DatabaseHelper;
import com.zallalor.emergencyapp.model.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * What every test shares: the app started by Robolectric with ApplicationStart, a user signed in
 * (Asha, contact 9876543210) with the permissions MainActivity asks for granted, AsyncTasks run
 * inline, a geocoder that knows the places a test names, and nothing left behind for the next test
 * (the backend, MainActivity's statics, the image loader, the sign-in's permissions, the last SMS).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.Places.class)
public abstract class AppTest {
    protected static final String ME = "Asha Verma";
    protected static final String MY_CONTACT = "9876543210";

    /** The pictures asked of Picasso in this test, by URI; Picasso has no network, so none arrives. */
    protected static final List<Uri> pictures = new ArrayList<>();
    private static Picasso picasso;

    protected Application app;
    protected ParseUser user;

    /** The host's geocoder, knowing the places a test names. */
    @Implements(Geocoder.class)
    public static class Places {
        static final List<Address> known = new ArrayList<>();

        static void add(String name, double lat, double lng) {
            Address address = new Address(Locale.ENGLISH);
            address.setFeatureName(name);
            address.setAddressLine(0, name);
            address.setLatitude(lat);
            address.setLongitude(lng);
            known.add(address);
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int max, double a, double b, double c, double d) {
            List<Address> found = new ArrayList<>();
            for (Address address : known) {
                if (address.getFeatureName().equalsIgnoreCase(name)) {
                    found.add(address);
                }
            }
            return found;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            List<Address> found = new ArrayList<>();
            for (Address address : known) {
                if (Math.abs(address.getLatitude() - lat) < 1e-3 && Math.abs(address.getLongitude() - lng) < 1e-3) {
                    found.add(address);
                }
            }
            return found;
        }
    }

    @Before
    public void startApp() {
        app = RuntimeEnvironment.getApplication();
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.SEND_SMS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS,
                "com.zallalor.emergencyapp.permission.C2D_MESSAGE");
        pictures.clear();
        if (picasso == null) {
            picasso = new Picasso.Builder(app).requestTransformer(request -> {
                pictures.add(request.uri);
                return request;
            }).downloader(new com.squareup.picasso.Downloader() {
                public Response load(Uri uri, int networkPolicy) throws IOException {
                    throw new IOException("no network");
                }

                public void shutdown() {
                }
            }).build();
            Picasso.setSingletonInstance(picasso);
        }
        user = ParseUser.signIn(ME, MY_CONTACT, "+91", "IN", 1234567890L, "token-asha");
    }

    @After
    public void leaveNothingBehind() {
        Backend.reset();
        Places.known.clear();
        MainActivity.lastLocation = null;
        MainActivity.exitOnBack = false;
        MainActivity.inSafeZoneMode = false;
        AccessToken.getCurrentAccessToken().revoke();
        ImageLoader.getInstance().destroy();
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** MainActivity as the launcher's Skip opens it, with its profile copied into the preferences. */
    protected static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** The profile MainActivity copies into the preferences at its start, for what runs without it. */
    protected void myProfileInPrefs() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("name", ME).putString("contact", MY_CONTACT).commit();
    }

    /** Shows a screen in MainActivity's container, as the drawer does. */
    protected static <F extends Fragment> F show(MainActivity main, F fragment) {
        main.getSupportFragmentManager().beginTransaction().replace(R.id.containerView, fragment).commit();
        idle();
        return fragment;
    }

    /** Takes the screen out of the activity at once, as leaving it does, with its replies still to come. */
    protected static void leave(MainActivity main, Fragment screen) {
        main.getSupportFragmentManager().beginTransaction().remove(screen).commit();
        main.getFragmentManager().executePendingTransactions();
    }

    /** A member's profile screen, with the arguments the family map's Profile button gives it. */
    protected static UserProfileFragment memberProfile(String name, String contact) {
        UserProfileFragment profile = new UserProfileFragment();
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putString("contact", contact);
        profile.setArguments(args);
        return profile;
    }

    /** The map a SupportMapFragment hands out. */
    protected static GoogleMap map(Fragment mapFragment) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) mapFragment).getMapAsync(m -> map[0] = m);
        idle();
        return map[0];
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The list's row at the position, as its adapter makes it. */
    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Sends a location fix through the platform location manager, as the device would, a minute after the last. */
    protected static void fix(String provider, double lat, double lng) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(location);
        idle();
    }

    /** A push as the backend sends it, with the notificationID and key, value pairs, through the app's receiver. */
    protected void push(String id, Object... keysAndValues) throws JSONException {
        JSONObject data = new JSONObject().put("notificationID", id);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        push(data.toString());
    }

    protected void push(String json) {
        app.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("com.parse.Data", json));
        idle();
    }

    /** Saves a backend object of the given class with key, value pairs, as another device would. */
    protected static ParseObject save(String className, Object... keysAndValues) throws ParseException {
        ParseObject object = new ParseObject(className);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        object.save();
        return object;
    }

    /** A family member of mine, as an accepted invitation saves it. */
    protected static void member(String name, String contact) throws ParseException {
        save("FamilyUsers", "user_contact", MY_CONTACT, "f_name", name, "f_contact", contact, "f_token", "t-" + name);
    }

    /** A caretaker of mine, with its alerts on or off. */
    protected static void caretaker(String name, String contact, boolean active) throws ParseException {
        save("CareTakers", "user_contact", MY_CONTACT, "c_name", name, "c_contact", contact, "c_token", "t-" + name,
                "is_active", active);
    }

    /** A verified (or not) GeoXman with an Installation pointer and the same id in Installation_id. */
    protected static ParseObject investigator(String name, double lat, double lng, boolean verified) throws ParseException {
        ParseInstallation installation = new ParseInstallation();
        installation.save();
        return save("GeoXman", "XManName", name, "XManContactNum", "99-" + name, "ZoneName", name + " zone",
                "XManAddress", name + " street", "XManType", "Police", "isVerified", verified,
                "location", new ParseGeoPoint(lat, lng), "Installation", installation, "Installation_id", installation.getObjectId());
    }

    /** A local safe-zone row, as the creator's phone (active "true"/"false") or a member's phone (null) writes it. */
    protected void safeZone(String id, String name, String creator, String member, String active) {
        UserProfile row = new UserProfile();
        row.setGeofenceId(id);
        row.setZoneName(name);
        row.setCreatedBy(creator);
        row.setUserName(member);
        row.setAddress(name + " Road");
        row.setLatitude(18.52);
        row.setLongitude(73.85);
        row.setActive(active);
        new DatabaseHelper(app).insertSafeZone(row);
    }

    /** The rows of a local table, in insertion order. */
    protected static List<ContentValues> rows(String table) {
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
}
