package com.zallalor.emergencyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.zallalor.emergencyapp.activity.MainActivity;
import com.zallalor.emergencyapp.fragments.FamilyMapFragment;
import com.zallalor.emergencyapp.fragments.MainActivityFragment;
import com.zallalor.emergencyapp.fragments.UserProfileFragment;
import com.zallalor.emergencyapp.model.DatabaseHelper;
import com.zallalor.emergencyapp.model.PlaceRecord;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The family map, its member list and buttons. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FamilyMapTest extends AppTest {
    private static final String RAVI = "Ravi Kumar", RAVI_CONTACT = "9123456780";
    private static final String MEENA = "Meena Das", MEENA_CONTACT = "9988776655";

    private MainActivity main;
    private FamilyMapFragment fragment;

    private void located(String name, String contact, String date, double lat, double lng) {
        PlaceRecord record = new PlaceRecord();
        record.setName(name);
        record.setContact(contact);
        record.setDate(date);
        record.setLatitude(lat);
        record.setLongitude(lng);
        new DatabaseHelper(app).insertFamilyLocation(record);
    }

    private void openMap() {
        main = startMain();
        fragment = show(main, new FamilyMapFragment());
        idle();
    }

    private GoogleMap map() {
        return map(main.getSupportFragmentManager().findFragmentById(R.id.familyLocation_map));
    }

    private void click(int id) {
        fragment.getView().findViewById(id).performClick();
        idle();
    }

    private Bitmap markerIcon(String text) {
        View view = LayoutInflater.from(main).inflate(R.layout.custom_marker_layout, null);
        ((TextView) view.findViewById(R.id.num_txt)).setText(text);
        return FamilyMapFragment.captureView(main, view);
    }

    private static String at(LatLng point) {
        return point.latitude + "," + point.longitude;
    }

    private void assertMarker(Marker marker, String title, String date, double lat, double lng, String text) {
        assertEquals(title, marker.getTitle());
        assertEquals(date, marker.getSnippet());
        assertEquals(lat + "," + lng, at(marker.getPosition()));
        assertTrue(marker.getIcon().getBitmap().sameAs(markerIcon(text)));
    }

    private void assertShows(GoogleMap map, String name, String date, double lat, double lng) {
        assertEquals(1, map.getMarkers().size());
        assertMarker(map.getMarkers().get(0), name, date, lat, lng, name.substring(0, 1));
        Circle circle = map.getCircles().get(0);
        assertEquals(lat + "," + lng, at(circle.getCenter()));
        assertEquals(500, circle.getRadius(), 0);
        assertEquals(lat + "," + lng, at(map.getCameraPosition().target));
        assertEquals(15f, map.getCameraPosition().zoom, 0);
    }

    @Test
    public void mapListsMembersAndShowsTheFirstOnesNewestLocation() throws Exception {
        member(RAVI, RAVI_CONTACT);
        member(MEENA, MEENA_CONTACT);
        located(RAVI, RAVI_CONTACT, "01-05-2024 09:00:00", 12.90, 77.50);
        located(RAVI, RAVI_CONTACT, "02-05-2024 10:00:00", 12.97, 77.59);
        openMap();

        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        assertEquals(2, list.getChildCount());
        assertEquals(RAVI, text(list.getChildAt(0), R.id.textViewFamilyMapItemName));
        assertEquals(MEENA, text(list.getChildAt(1), R.id.textViewFamilyMapItemName));
        assertEquals(RAVI, main.getTitle().toString());
        assertShows(map(), RAVI, "02-05-2024 10:00:00", 12.97, 77.59);
    }

    @Test
    public void tappingAMemberSelectsItAndShowsItsLocation() throws Exception {
        member(RAVI, RAVI_CONTACT);
        member(MEENA, MEENA_CONTACT);
        located(RAVI, RAVI_CONTACT, "02-05-2024 10:00:00", 12.97, 77.59);
        located(MEENA, MEENA_CONTACT, "03-05-2024 11:00:00", 19.07, 72.87);
        openMap();

        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        View second = list.getChildAt(1);
        float x = second.getLeft() + second.getWidth() / 2f, y = second.getTop() + second.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();

        assertEquals(MEENA, main.getTitle().toString());
        assertShows(map(), MEENA, "03-05-2024 11:00:00", 19.07, 72.87);
    }

    @Test
    public void lastUpdatedShowsTheNewestAndTrackNumbersEveryStoredLocation() throws Exception {
        member(RAVI, RAVI_CONTACT);
        located(RAVI, RAVI_CONTACT, "01-05-2024 09:00:00", 12.90, 77.50);
        located(MEENA, MEENA_CONTACT, "01-05-2024 09:30:00", 19.07, 72.87);
        openMap();
        located(RAVI, RAVI_CONTACT, "02-05-2024 10:00:00", 12.97, 77.59);

        click(R.id.buttonLocationTrack);
        GoogleMap map = map();
        assertEquals(2, map.getMarkers().size());
        assertMarker(map.getMarkers().get(0), RAVI, "01-05-2024 09:00:00", 12.90, 77.50, "0");
        assertMarker(map.getMarkers().get(1), RAVI, "02-05-2024 10:00:00", 12.97, 77.59, "1");
        assertTrue(map.getCircles().isEmpty());
        assertEquals("12.97,77.59", at(map.getCameraPosition().target));
        assertEquals(20f, map.getCameraPosition().zoom, 0);

        click(R.id.buttonLastUpdated);
        assertShows(map, RAVI, "02-05-2024 10:00:00", 12.97, 77.59);
    }

    @Test
    public void mapLetsTheActivityBeRecreated() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        show(controller.get(), new FamilyMapFragment());
        controller.recreate();
        idle();
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.containerView) instanceof MainActivityFragment);
    }

    @Test
    public void profileOpensTheSelectedMembersProfileAndBackKeepsTheList() throws Exception {
        member(RAVI, RAVI_CONTACT);
        member(MEENA, MEENA_CONTACT);
        openMap();

        click(R.id.buttonFamilyMapProfile);
        View profile = ((UserProfileFragment) main.getSupportFragmentManager().findFragmentById(R.id.containerView)).getView();
        assertEquals(RAVI, text(profile, R.id.textViewUserProfileName));
        assertEquals(RAVI_CONTACT, text(profile, R.id.textViewUserProfileContact));
        assertEquals(1, main.getFragmentManager().getBackStackEntryCount());

        main.getFragmentManager().popBackStackImmediate();
        idle();
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        assertEquals(2, list.getChildCount());
        click(R.id.buttonFamilyMapUpdate);
        assertEquals(1, ParseQuery.getQuery("UpdateUserLocationRequest").find().size());
    }

    @Test
    public void mapLeftBeforeTheMembersLoad() throws Exception {
        member(RAVI, RAVI_CONTACT);
        main = startMain();
        List<Runnable> tasks = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        fragment = show(main, new FamilyMapFragment());
        leave(main, fragment);
        tasks.forEach(Runnable::run);
        idle();
        assertNotEquals(RAVI, main.getTitle().toString());
    }

    @Test
    public void updateAsksTheSelectedMemberForTheirLocation() throws Exception {
        member(RAVI, RAVI_CONTACT);
        member(MEENA, MEENA_CONTACT);
        openMap();

        click(R.id.buttonFamilyMapUpdate);
        List<ParseObject> requests = ParseQuery.getQuery("UpdateUserLocationRequest").find();
        assertEquals(1, requests.size());
        assertEquals(ME, requests.get(0).getString("senderName"));
        assertEquals(MY_CONTACT, requests.get(0).getString("senderContact"));
        assertEquals(RAVI_CONTACT, requests.get(0).getString("toContact"));
        assertEquals("getting location from user.....plz wait", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMemberWithNoStoredLocationIsNotFound() throws Exception {
        member(MEENA, MEENA_CONTACT);
        located(RAVI, RAVI_CONTACT, "02-05-2024 10:00:00", 12.97, 77.59);
        openMap();

        assertEquals(MEENA, main.getTitle().toString());
        assertEquals("Location not found", ShadowToast.getTextOfLatestToast());
        assertTrue(map().getMarkers().isEmpty());
    }

    @Test
    public void withoutMembersOrNetworkTheButtonsSayWhy() throws Exception {
        openMap();
        for (int button : new int[] {R.id.buttonLastUpdated, R.id.buttonLocationTrack,
                R.id.buttonFamilyMapProfile, R.id.buttonFamilyMapUpdate}) {
            click(button);
            assertEquals("You haven't added any user yet", ShadowToast.getTextOfLatestToast());
        }
        assertTrue(map().getMarkers().isEmpty());

        member(RAVI, RAVI_CONTACT);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        fragment = show(main, new FamilyMapFragment());
        assertEquals("You are not connected to internet", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) fragment.getView().findViewById(R.id.recycler_view)).getChildCount());
        click(R.id.buttonLastUpdated);
        assertEquals("You haven't added any user yet", ShadowToast.getTextOfLatestToast());
        click(R.id.buttonFamilyMapUpdate);
        assertEquals("You are not connected to internet", ShadowToast.getTextOfLatestToast());
        assertTrue(ParseQuery.getQuery("UpdateUserLocationRequest").find().isEmpty());
    }
}
