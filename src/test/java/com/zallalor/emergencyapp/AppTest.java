package com.zallalor.emergencyapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.parse.Backend;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.squareup.picasso.Picasso;
import com.zallalor.emergencyapp.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * What every job test shares: the app started by Robolectric with ApplicationStart, a user signed in
 * (Asha, contact 9876543210) with the permissions MainActivity asks for granted, AsyncTasks run
 * inline, and the backend emptied after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String ME = "Asha Verma";
    protected static final String MY_CONTACT = "9876543210";

    /** The pictures asked of Picasso in this test, by URI; Picasso has no network, so none arrives. */
    protected static final List<Uri> pictures = new ArrayList<>();
    private static Picasso picasso;

    protected Application app;
    protected ParseUser user;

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
    public void emptyBackend() {
        Backend.reset();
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

    /** Shows a screen in MainActivity's container, as the drawer does. */
    protected static <F extends Fragment> F show(MainActivity main, F fragment) {
        main.f().a().b(R.id.containerView, fragment).a();
        idle();
        return fragment;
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
}
