package com.zallalor.emergencyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.zallalor.emergencyapp.activity.AboutUsActivity;
import com.zallalor.emergencyapp.activity.EmergencyCategoryTabActivity;
import com.zallalor.emergencyapp.activity.FBLoginActivity;
import com.zallalor.emergencyapp.activity.HelpActivity;
import com.zallalor.emergencyapp.activity.MainActivity;
import com.zallalor.emergencyapp.activity.SettingActivity;
import com.zallalor.emergencyapp.backgroundservices.AudioUploadService;
import com.zallalor.emergencyapp.backgroundservices.ContinuousLocationUpdateService;
import com.zallalor.emergencyapp.backgroundservices.GeoPointUploadService;
import com.zallalor.emergencyapp.backgroundservices.ImageUploadService;
import com.zallalor.emergencyapp.backgroundservices.UpdateLocationService;
import com.zallalor.emergencyapp.backgroundservices.VideoUploadService;
import com.zallalor.emergencyapp.fragments.AddNewMemberFragment;
import com.zallalor.emergencyapp.fragments.CareTakersListFragment;
import com.zallalor.emergencyapp.fragments.FamilyMapFragment;
import com.zallalor.emergencyapp.fragments.InvestigatorFragment;
import com.zallalor.emergencyapp.fragments.MainActivityFragment;
import com.zallalor.emergencyapp.fragments.MembersListFragment;
import com.zallalor.emergencyapp.fragments.MyProfileFragment;
import com.zallalor.emergencyapp.fragments.SafeZonesFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/** The app's start, its shell, navigation and static screens. */
public class ShellJobsTest extends AppTest {

    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startInitialisesBackendSavesInstallationAndStartsFiveServices() throws Exception {
        List<ParseObject> installations = ParseQuery.getQuery("_Installation").find();
        assertEquals(1, installations.size());
        assertEquals(ParseInstallation.getCurrentInstallation().getObjectId(), installations.get(0).getObjectId());
        assertTrue(ImageLoader.getInstance().isInited());
        for (Class<?> service : Arrays.asList(UpdateLocationService.class, ImageUploadService.class,
                VideoUploadService.class, AudioUploadService.class, GeoPointUploadService.class)) {
            assertEquals(service.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        }
    }

    @Test
    public void mainCopiesSignedInUserAndLinksInstallation() throws Exception {
        startMain();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals(ME, prefs.getString("name", null));
        assertEquals(MY_CONTACT, prefs.getString("contact", null));
        assertEquals("token-asha", prefs.getString("GCMToken", null));
        assertEquals("+91", prefs.getString("c_code", null));
        assertEquals("IN", prefs.getString("c_codee", null));
        assertEquals(1234567890L, prefs.getLong("facebookId", 0));
        String installationId = ParseInstallation.getCurrentInstallation().getObjectId();
        ParseObject savedUser = ParseQuery.getQuery("_User").whereEqualTo("contact", MY_CONTACT).getFirst();
        assertEquals(installationId, savedUser.getParseObject("Installation").getObjectId());
        ParseObject savedInstallation = ParseQuery.getQuery("_Installation").getFirst();
        assertEquals(installationId, savedInstallation.getObjectId());
        assertEquals(user.getObjectId(), savedInstallation.getParseObject("user").getObjectId());
    }

    @Test
    public void missingPermissionsAreListedRequestedAndADenialToasts() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.SEND_SMS);
        MainActivity main = startMain();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You need to grant access to Camera, Send SMS", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.SEND_SMS), Arrays.asList(asked));
        assertEquals(124, shadowOf(main).getLastRequestedPermission().requestCode);
        main.onRequestPermissionsResult(124, asked,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("Some Permission is Denied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void foregroundFixesReachLastLocationAndMyPref() {
        startMain();
        fix(LocationManager.GPS_PROVIDER, 12.9716, 77.5946);
        assertEquals(12.9716, MainActivity.lastLocation.getLatitude(), 1e-9);
        SharedPreferences myPref = app.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        assertEquals(12.9716, Double.longBitsToDouble(myPref.getLong("Location_lat", 0)), 1e-9);
        assertEquals(77.5946, Double.longBitsToDouble(myPref.getLong("Location_lng", 0)), 1e-9);
    }

    @Test
    public void eachDrawerItemShowsItsScreen() {
        MainActivity main = startMain();
        Object[][] items = {{"My profile", MyProfileFragment.class}, {"Add member", AddNewMemberFragment.class},
                {"Members", MembersListFragment.class}, {"Family map", FamilyMapFragment.class},
                {"Safe zones", SafeZonesFragment.class}, {"Caretakers", CareTakersListFragment.class},
                {"Home", MainActivityFragment.class}, {"Settings", SettingsNewActivity.class}};
        for (Object[] item : items) {
            tapDrawer(main, (String) item[0]);
            if (item[1] == SettingsNewActivity.class) {
                assertEquals(SettingsNewActivity.class.getName(), started(main));
            } else {
                assertEquals(item[1], main.getSupportFragmentManager().findFragmentById(R.id.containerView).getClass());
            }
        }
        assertFalse(main.isFinishing());
        tapDrawer(main, "Help");
        assertEquals(HelpActivity.class.getName(), started(main));
        assertTrue(main.isFinishing());
    }

    private static void tapDrawer(MainActivity main, String title) {
        ViewGroup drawer = main.findViewById(R.id.navigationView);
        for (int i = 0; i < drawer.getChildCount(); i++) {
            TextView row = (TextView) drawer.getChildAt(i);
            if (row.getText().toString().equals(title)) {
                row.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no drawer item " + title);
    }

    @Test
    public void backGoesHomeOrFromAMemberProfileToTheMapAndFinishesAtHome() {
        MainActivity main = startMain();
        tapDrawer(main, "My profile");
        main.onBackPressed();
        idle();
        assertEquals(MainActivityFragment.class, main.getSupportFragmentManager().findFragmentById(R.id.containerView).getClass());

        show(main, memberProfile("Ravi", "9123456780"));
        main.onBackPressed();
        idle();
        assertEquals(FamilyMapFragment.class, main.getSupportFragmentManager().findFragmentById(R.id.containerView).getClass());
        main.onBackPressed();
        idle();
        assertEquals(MainActivityFragment.class, main.getSupportFragmentManager().findFragmentById(R.id.containerView).getClass());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void emergencyButtonStoresPendingPhotoAtLastLocationAndStartsTracking() {
        MainActivity main = startMain();
        fix(LocationManager.GPS_PROVIDER, 19.076, 72.8777);
        shadowOf(main).clearStartedServices();
        main.findViewById(R.id.buttonEmergency).performClick();
        idle();
        assertEquals(ContinuousLocationUpdateService.class.getName(),
                shadowOf(main).getNextStartedService().getComponent().getClassName());
        assertEquals("Captured", ShadowToast.getTextOfLatestToast());
        List<ContentValues> images = rows("image");
        assertEquals(1, images.size());
        assertEquals("pending", images.get(0).getAsString("status"));
        assertEquals(19.076, images.get(0).getAsDouble("lat"), 1e-9);
        assertEquals(72.8777, images.get(0).getAsDouble("lng"), 1e-9);
        assertTrue(new File(images.get(0).getAsString("path")).isFile());
    }

    @Test
    public void helpSlidesPageBySwipeOrNextWithDotsAndSkipOrStartOpenMain() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        ViewPager pager = help.findViewById(R.id.view_pager);
        LinearLayout dots = help.findViewById(R.id.layoutDots);
        Button next = help.findViewById(R.id.btn_next);
        int[] active = help.getResources().getIntArray(R.array.array_dot_active);
        assertEquals(6, dots.getChildCount());
        assertEquals(active[0], ((TextView) dots.getChildAt(0)).getCurrentTextColor());
        drag(pager, 0.1f, 0.9f);
        assertEquals(0, pager.getCurrentItem());
        for (int drags = 1; drags <= 6; drags++) {
            drag(pager, 0.9f, 0.1f);
            int page = Math.min(drags, 5);
            assertEquals(page, pager.getCurrentItem());
            assertEquals(active[page], ((TextView) dots.getChildAt(page)).getCurrentTextColor());
            assertTrue(active[page] != ((TextView) dots.getChildAt(page - 1)).getCurrentTextColor());
        }
        assertEquals(help.getString(R.string.start), next.getText().toString());
        assertEquals(View.GONE, help.findViewById(R.id.btn_skip).getVisibility());
        next.performClick();
        assertEquals(MainActivity.class.getName(), started(help));
        assertTrue(help.isFinishing());

        HelpActivity skipped = Robolectric.buildActivity(HelpActivity.class).setup().get();
        skipped.findViewById(R.id.btn_next).performClick();
        assertEquals(1, ((ViewPager) skipped.findViewById(R.id.view_pager)).getCurrentItem());
        skipped.findViewById(R.id.btn_skip).performClick();
        assertEquals(MainActivity.class.getName(), started(skipped));
        assertTrue(skipped.isFinishing());
    }

    /** A finger drag across the view's middle, from and to the given fractions of its width. */
    private static void drag(View view, float from, float to) {
        long time = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] fractions = {from, (from + to) / 2, to};
        for (int i = 0; i < actions.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i, actions[i], view.getWidth() * fractions[i], y, 0));
        }
    }

    @Test
    public void settingsRowsOpenAppSettingsAndTheTextPages() {
        SettingsNewActivity settings = Robolectric.buildActivity(SettingsNewActivity.class).setup().get();
        settings.findViewById(R.id.layoutAppSettings).performClick();
        assertEquals(SettingActivity.class.getName(), started(settings));
        int[] rows = {R.id.layoutAboutUs, R.id.layoutPrivacyPolicy, R.id.layoutTermsAndConditions};
        String[] actions = {"aboutus", "privacy", "terms"};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            Intent opened = shadowOf(settings).getNextStartedActivity();
            assertEquals(AboutUsActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(actions[i], opened.getStringExtra("action"));
        }
    }

    @Test
    public void aboutUsShowsTheAssetOfItsAction() throws Exception {
        String[][] pages = {{"aboutus", "About Us", "about_us.txt"}, {"privacy", "Privacy Policy", "privacy.txt"},
                {"terms", "Terms and Conditions", "tnc.txt"}};
        for (String[] page : pages) {
            Intent intent = new Intent(app, AboutUsActivity.class).putExtra("action", page[0]);
            AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, intent).setup().get();
            String text;
            try (InputStream in = app.getAssets().open(page[2]); Scanner all = new Scanner(in).useDelimiter("\\A")) {
                text = all.next();
            }
            assertEquals(page[1], about.getTitle().toString());
            assertEquals(text, ((TextView) about.findViewById(R.id.textViewAboutUs)).getText().toString());
        }
    }

    @Test
    public void facebookLoginSucceedsOnceAndAsksPublishPermissionsOnce() {
        FBLoginActivity login = Robolectric.buildActivity(FBLoginActivity.class).setup().get();
        ShadowLog.clear();
        login.findViewById(R.id.login_button).performClick();
        idle();
        long successes = ShadowLog.getLogsForTag("Facebook").stream()
                .filter(log -> log.msg.startsWith("onSuccess   loginResult")).count();
        assertEquals(1, successes);
        assertTrue(AccessToken.getCurrentAccessToken().getPermissions().containsAll(
                Arrays.asList("public_profile", "publish_actions", "manage_pages", "publish_pages")));
    }

    @Test
    public void categoryTabsHomeAndInvestigatorPage() {
        EmergencyCategoryTabActivity tabs = Robolectric.buildActivity(EmergencyCategoryTabActivity.class).setup().get();
        idle();
        ViewGroup strip = (ViewGroup) ((ViewGroup) tabs.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals(2, strip.getChildCount());
        assertEquals("Home", ((TextView) strip.getChildAt(0)).getText().toString());
        assertEquals("Investigator", ((TextView) strip.getChildAt(1)).getText().toString());
        assertEquals(MainActivityFragment.class, tabs.getSupportFragmentManager().findFragmentById(R.id.pager).getClass());
        View emergency = tabs.findViewById(R.id.buttonEmergency);
        assertEquals(View.GONE, emergency.getVisibility());
        emergency.performClick();
        assertFalse(MainActivity.exitOnBack);
        strip.getChildAt(1).performClick();
        idle();
        assertEquals(1, ((ViewPager) tabs.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(InvestigatorFragment.class, tabs.getSupportFragmentManager().findFragmentById(R.id.pager).getClass());
        assertTrue(strip.getChildAt(1).isSelected());
    }
}
