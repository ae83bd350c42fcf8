package com.zallalor.emergencyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.widget.Button;

import com.zallalor.emergencyapp.activity.HelpActivity;
import com.zallalor.emergencyapp.activity.MainActivity;
import com.zallalor.emergencyapp.fragments.FamilyMapFragment;
import com.zallalor.emergencyapp.fragments.MainActivityFragment;
import com.zallalor.emergencyapp.model.DatabaseHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The rules and branches the shell jobs rest on: permissions, back key, foreground location, fallbacks. */
public class ShellRulesTest extends AppTest {

    @After
    public void forgetStatics() {
        MainActivity.lastLocation = null;
        MainActivity.exitOnBack = false;
        MainActivity.inSafeZoneMode = false;
    }

    @Test
    public void permissionDialogListsOnlyMissingOnesWithoutRationale() {
        MainActivity granted = startMain();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(granted).getLastRequestedPermission());

        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        MainActivity rationaleOnly = startMain();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(Arrays.asList(Manifest.permission.CAMERA),
                Arrays.asList(shadowOf(rationaleOnly).getLastRequestedPermission().requestedPermissions));

        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS);
        MainActivity both = startMain();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You need to grant access to Read Contacts", shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(both).getLastRequestedPermission());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        String[] asked = shadowOf(both).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS), Arrays.asList(asked));

        both.onRequestPermissionsResult(124, asked,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backGoesHomeFromOtherScreensAndTheMapLeavesSafeZoneMode() {
        MainActivity main = startMain();
        ShellJobsTest.tapDrawer(main, "My profile");
        main.onBackPressed();
        idle();
        assertEquals(MainActivityFragment.class, main.f().a(R.id.containerView).getClass());
        assertFalse(main.isFinishing());

        show(main, ShellJobsTest.memberProfile());
        main.onBackPressed();
        idle();
        assertEquals(FamilyMapFragment.class, main.f().a(R.id.containerView).getClass());
        main.onBackPressed();
        idle();
        assertEquals(MainActivityFragment.class, main.f().a(R.id.containerView).getClass());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void locationIsFollowedOnlyInTheForeground() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        ShellJobsTest.fix(app, 10.0, 20.0);
        controller.pause().stop();
        ShellJobsTest.fix(app, 11.0, 21.0);
        assertEquals(10.0, MainActivity.lastLocation.getLatitude(), 1e-9);
        controller.start().resume();
        idle();
        ShellJobsTest.fix(app, 12.0, 22.0);
        assertEquals(12.0, MainActivity.lastLocation.getLatitude(), 1e-9);
    }

    @Test
    public void emergencyPhotoWithoutALiveFixUsesTheSavedLocation() {
        ActivityController<MainActivity> earlier = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        ShellJobsTest.fix(app, 28.6139, 77.209);
        earlier.pause().stop().destroy();
        MainActivity.lastLocation = null;
        MainActivity main = startMain();
        main.findViewById(R.id.buttonEmergency).performClick();
        idle();
        assertTrue(ShadowToast.showedToast("Unable to get your location. try again"));
        try (DatabaseHelper db = new DatabaseHelper(app); Cursor row = db.getReadableDatabase().rawQuery("SELECT lat, lng FROM image", null)) {
            row.moveToFirst();
            assertEquals(28.6139, row.getDouble(0), 1e-9);
            assertEquals(77.209, row.getDouble(1), 1e-9);
        }
    }

    @Test
    public void leavingTheLastHelpSlideRestoresNextAndSkip() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        Button next = help.findViewById(R.id.btn_next);
        for (int i = 0; i < 5; i++) {
            next.performClick();
        }
        ((android.support.v4.view.ViewPager) help.findViewById(R.id.view_pager)).setCurrentItem(4);
        assertEquals(help.getString(R.string.next), next.getText().toString());
        assertEquals(android.view.View.VISIBLE, help.findViewById(R.id.btn_skip).getVisibility());
        next.performClick();
        assertEquals(5, ((android.support.v4.view.ViewPager) help.findViewById(R.id.view_pager)).getCurrentItem());
        assertNull(shadowOf(help).getNextStartedActivity());
    }
}
