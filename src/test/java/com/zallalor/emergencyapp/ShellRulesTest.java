package com.zallalor.emergencyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.zallalor.emergencyapp.activity.HelpActivity;
import com.zallalor.emergencyapp.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The rules and branches the shell rests on: permissions, foreground location, the help slides. */
public class ShellRulesTest extends AppTest {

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
    public void locationIsFollowedOnlyInTheForeground() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        fix(LocationManager.GPS_PROVIDER, 10.0, 20.0);
        controller.pause().stop();
        fix(LocationManager.GPS_PROVIDER, 11.0, 21.0);
        assertEquals(10.0, MainActivity.lastLocation.getLatitude(), 1e-9);
        controller.start().resume();
        idle();
        fix(LocationManager.GPS_PROVIDER, 12.0, 22.0);
        assertEquals(12.0, MainActivity.lastLocation.getLatitude(), 1e-9);
    }

    @Test
    public void leavingTheLastHelpSlideRestoresNextAndSkip() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        Button next = help.findViewById(R.id.btn_next);
        ViewPager pager = help.findViewById(R.id.view_pager);
        for (int i = 0; i < 5; i++) {
            next.performClick();
        }
        pager.setCurrentItem(4);
        assertEquals(help.getString(R.string.next), next.getText().toString());
        assertEquals(View.VISIBLE, help.findViewById(R.id.btn_skip).getVisibility());
        next.performClick();
        assertEquals(5, pager.getCurrentItem());
        assertNull(shadowOf(help).getNextStartedActivity());
    }
}
