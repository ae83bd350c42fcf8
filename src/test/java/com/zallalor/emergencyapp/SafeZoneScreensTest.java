package com.zallalor.emergencyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.parse.Backend;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.zallalor.emergencyapp.activity.MainActivity;
import com.zallalor.emergencyapp.fragments.EditSafeZoneFragment;
import com.zallalor.emergencyapp.fragments.MainActivityFragment;
import com.zallalor.emergencyapp.fragments.SafeZonesFragment;
import com.zallalor.emergencyapp.model.DatabaseHelper;
import com.zallalor.emergencyapp.model.UserProfile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The safe-zone list, creating a zone and deleting one, on the creator's phone. */
public class SafeZoneScreensTest extends AppTest {

    @Test
    public void listsMyZonesOnePerNameOpeningEditAndAdd() {
        safeZone("g1", "Home", ME, "Ravi", "true");
        safeZone("g2", "Home", ME, "Meera", "true");
        safeZone("g3", "School", ME, "Ravi", "false");
        safeZone("g4", "Office", "Ravi", ME, null);
        MainActivity main = startMain();
        SafeZonesFragment screen = show(main, new SafeZonesFragment());

        ListView list = screen.getView().findViewById(R.id.listViewSafeZones);
        assertEquals(2, list.getAdapter().getCount());
        View home = row(list, 0);
        assertEquals("Home", text(home, R.id.textViewSafeZoneListZoneName));
        assertEquals("Home Road", text(home, R.id.textViewSafeZoneListAddress));
        Switch on = home.findViewById(R.id.switchOnOffSafeZone);
        assertTrue(on.isChecked());
        assertEquals(View.VISIBLE, on.getVisibility());

        shadowOf(main).clickMenuItem(R.id.action_add_safezone);
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.containerView) instanceof AddSafeZoneFragment);

        list = show(main, new SafeZonesFragment()).getView().findViewById(R.id.listViewSafeZones);
        list.performItemClick(row(list, 0), 0, 0);
        idle();
        EditSafeZoneFragment edit = (EditSafeZoneFragment) main.getSupportFragmentManager().findFragmentById(R.id.containerView);
        assertEquals("Home", text(edit.getView(), R.id.TextViewEditSafeZoneName));
    }

    @Test
    public void switchSetsTheZoneActiveFlag() {
        safeZone("g1", "Home", ME, "Ravi", "true");
        safeZone("g2", "Home", ME, "Meera", "true");
        SafeZonesFragment screen = show(startMain(), new SafeZonesFragment());
        ListView list = screen.getView().findViewById(R.id.listViewSafeZones);

        Switch on = row(list, 0).findViewById(R.id.switchOnOffSafeZone);
        on.setChecked(false);
        DatabaseHelper db = new DatabaseHelper(app);
        assertEquals("false", db.getSafeZoneActive("g1"));
        assertEquals("false", db.getSafeZoneActive("g2"));
        on.setChecked(true);
        assertEquals("true", db.getSafeZoneActive("g2"));
    }

    @Test
    public void createsAZoneForThePickedMembers() throws Exception {
        member("Ravi", "9123456780");
        member("Meera", "9000000001");
        Places.add("MG Road Pune", 18.5204, 73.8567);
        MainActivity main = startMain();
        AddSafeZoneFragment screen = show(main, new AddSafeZoneFragment());
        View view = screen.getView();
        ListView members = view.findViewById(R.id.listViewAddNewSafeZone);
        assertEquals(2, members.getAdapter().getCount());
        View ravi = row(members, 0);
        assertEquals("Ravi", text(ravi, R.id.textViewMembersAdapterName));

        GoogleMap map = map(screen.getFragmentManager().findFragmentById(R.id.mapDialogBoxAddSafeZone));
        assertTrue(map.isMyLocationEnabled());
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(18.5204, 73.8567), 15f));
        assertEquals("MG Road Pune", text(view, R.id.textViewSafeZoneAddress).trim());

        ((CheckBox) ravi.findViewById(R.id.checkBoxMembersAdapterArrive)).setChecked(true);
        ((EditText) view.findViewById(R.id.editTextSafeZoneName)).setText("Home");
        view.findViewById(R.id.buttonSaveSafeZone).performClick();
        idle();

        List<ParseObject> sent = ParseQuery.getQuery("CreateGeofenceRequest").find();
        assertEquals(1, sent.size());
        assertEquals(1, ParseQuery.getQuery("CreateGeofenceRequest").whereEqualTo("lat", 18.5204).whereEqualTo("lng", 73.8567).find().size());
        ParseObject request = sent.get(0);
        assertEquals(ME, request.getString("createdBy"));
        assertEquals("Ravi", request.getString("createdFor"));
        assertEquals("9123456780", request.getString("toContact"));
        assertEquals("Home", request.getString("zoneName"));
        assertTrue(request.getString("address").startsWith("MG Road Pune"));
        List<UserProfile> rows = new DatabaseHelper(app).getSafeZonesByCreator(ME);
        assertEquals(1, rows.size());
        assertEquals(request.getString("geofenceID"), rows.get(0).getGeofenceId());
        assertEquals("Ravi", rows.get(0).getUserName());
        assertEquals("true", rows.get(0).getActive());
        assertEquals("SafeZone Created", ShadowToast.getTextOfLatestToast());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.containerView) instanceof SafeZonesFragment);
    }

    @Test
    public void searchMovesTheMapOrSaysWhy() {
        Places.add("Shaniwar Wada", 18.5195, 73.8553);
        AddSafeZoneFragment screen = show(startMain(), new AddSafeZoneFragment());
        View view = screen.getView();
        EditText search = view.findViewById(R.id.editTextSearchLoc);
        Button go = view.findViewById(R.id.buttonSelectLocSearch);
        GoogleMap map = map(screen.getFragmentManager().findFragmentById(R.id.mapDialogBoxAddSafeZone));

        go.performClick();
        assertEquals("Please Enter Location", ShadowToast.getTextOfLatestToast());
        search.setText("Atlantis");
        go.performClick();
        assertEquals("Location Not Found...try again", ShadowToast.getTextOfLatestToast());
        search.setText("Shaniwar Wada");
        go.performClick();
        assertEquals(18.5195, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(14f, map.getCameraPosition().zoom, 0f);
        assertEquals("Shaniwar Wada", text(view, R.id.textViewSafeZoneAddress).trim());
    }

    @Test
    public void saveNeedsANameAMemberAndTheNetwork() throws Exception {
        member("Ravi", "9123456780");
        AddSafeZoneFragment screen = show(startMain(), new AddSafeZoneFragment());
        View view = screen.getView();
        View save = view.findViewById(R.id.buttonSaveSafeZone);
        save.performClick();
        assertEquals("You haven't added any users yet....Plz Select user from list", ShadowToast.getTextOfLatestToast());
        ListView members = view.findViewById(R.id.listViewAddNewSafeZone);
        ((CheckBox) row(members, 0).findViewById(R.id.checkBoxMembersAdapterLeave)).setChecked(true);
        save.performClick();
        assertEquals("Please enter zone name", ShadowToast.getTextOfLatestToast());
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ((EditText) view.findViewById(R.id.editTextSafeZoneName)).setText("Home");
        save.performClick();
        assertEquals("You are not connected to internet", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ParseQuery.getQuery("CreateGeofenceRequest").find().size());
    }

    @Test
    public void deleteSendsEachMemberItsOwnRemoveRequest() throws Exception {
        member("Ravi", "9123456780");
        member("Meera", "9000000001");
        safeZone("g1", "Home", ME, "Ravi", "true");
        safeZone("g2", "Home", ME, "Meera", "true");
        safeZone("g3", "School", ME, "Ravi", "true");
        MainActivity main = startMain();
        SafeZonesFragment list = show(main, new SafeZonesFragment());
        ListView zones = list.getView().findViewById(R.id.listViewSafeZones);
        zones.performItemClick(row(zones, 0), 0, 0);
        idle();
        EditSafeZoneFragment screen = (EditSafeZoneFragment) main.getSupportFragmentManager().findFragmentById(R.id.containerView);
        View view = screen.getView();
        ListView members = view.findViewById(R.id.listViewEditNewSafeZone);
        assertEquals(2, members.getAdapter().getCount());
        assertEquals("Ravi", text(row(members, 0), R.id.textViewEditSafeZoneMemberName));
        GoogleMap map = map(screen.getFragmentManager().findFragmentById(R.id.mapDialogBoxEditSafeZone));
        assertEquals(1, map.getMarkers().size());
        assertEquals(18.52, map.getMarkers().get(0).getPosition().latitude, 1e-6);

        view.findViewById(R.id.buttonDeleteSafeZone).performClick();
        idle();

        List<ParseObject> sent = ParseQuery.getQuery("RemoveGeofenceRequest").find();
        assertEquals(2, sent.size());
        for (ParseObject request : sent) {
            assertEquals(request.getString("geofenceID").equals("g1") ? "9123456780" : "9000000001",
                    request.getString("toContact"));
        }
        assertTrue(!sent.get(0).getString("geofenceID").equals(sent.get(1).getString("geofenceID")));
        DatabaseHelper db = new DatabaseHelper(app);
        assertEquals(1, db.getSafeZonesByCreator(ME).size());
        assertEquals("SafeZone Deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.containerView) instanceof SafeZonesFragment);
    }

    @Test
    public void aNewPickerStartsWithNobodyPicked() throws Exception {
        member("Ravi", "9123456780");
        MainActivity main = startMain();
        View first = show(main, new AddSafeZoneFragment()).getView();
        ListView members = first.findViewById(R.id.listViewAddNewSafeZone);
        ((CheckBox) row(members, 0).findViewById(R.id.checkBoxMembersAdapterArrive)).setChecked(true);
        show(main, new SafeZonesFragment());
        Backend.reset();

        View second = show(main, new AddSafeZoneFragment()).getView();
        ((EditText) second.findViewById(R.id.editTextSafeZoneName)).setText("Home");
        second.findViewById(R.id.buttonSaveSafeZone).performClick();
        idle();
        assertEquals(0, ParseQuery.getQuery("CreateGeofenceRequest").find().size());
        assertEquals("You haven't added any users yet....Plz Select user from list", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addAndEditScreensLetTheActivityBeRecreated() {
        safeZone("g1", "Home", ME, "Ravi", "true");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        for (Fragment screen : new Fragment[] {new AddSafeZoneFragment(), editHome()}) {
            show(controller.get(), screen);
            controller.recreate();
            idle();
            assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.containerView) instanceof MainActivityFragment);
        }
    }

    @Test
    public void deleteOnlyOnAPressAndNotAfterTheScreenIsLeft() throws Exception {
        member("Ravi", "9123456780");
        safeZone("g1", "Home", ME, "Ravi", "true");
        EditSafeZoneFragment screen = editHome();
        MainActivity main = startMain();
        View delete = show(main, screen).getView().findViewById(R.id.buttonDeleteSafeZone);

        assertTrue(delete.requestFocus());
        idle();
        assertEquals(0, ParseQuery.getQuery("RemoveGeofenceRequest").find().size());
        delete.performClick();
        leave(main, screen);
        idle();
        assertEquals(1, new DatabaseHelper(app).getSafeZonesByCreator(ME).size());
        assertEquals(0, ParseQuery.getQuery("RemoveGeofenceRequest").find().size());
    }

    @Test
    public void deleteNeedsTheNetworkAndTheMemberLookup() throws Exception {
        member("Ravi", "9123456780");
        safeZone("g1", "Home", ME, "Ravi", "true");
        EditSafeZoneFragment screen = editHome();
        MainActivity main = startMain();
        View delete = show(main, screen).getView().findViewById(R.id.buttonDeleteSafeZone);

        Backend.fail(new ParseException(100, "unreachable", new java.net.ConnectException()));
        delete.performClick();
        idle();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        delete.performClick();
        idle();
        assertEquals("You are not connected to internet", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowToast.showedToast("SafeZone Deleted"));
        assertEquals(1, new DatabaseHelper(app).getSafeZonesByCreator(ME).size());
        assertEquals(screen, main.getSupportFragmentManager().findFragmentById(R.id.containerView));
    }

    /** The edit screen of the zone "Home" (g1), with the arguments the zone list gives it. */
    private static EditSafeZoneFragment editHome() {
        Bundle args = new Bundle();
        args.putString("GeofenceID", "g1");
        args.putString("name", "Home");
        EditSafeZoneFragment screen = new EditSafeZoneFragment();
        screen.setArguments(args);
        return screen;
    }
}
