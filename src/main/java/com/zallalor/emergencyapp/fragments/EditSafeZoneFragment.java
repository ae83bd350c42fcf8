/*
 * Shows one safe zone for editing and deletes it on request. The screen holds the zone's name, a
 * map centred on its stored coordinates, an address looked up as the camera moves, and a list of
 * the users the zone was created for. onCreate loads the default preferences, which both
 * onCreateView and the delete task later read for the current user's name and contact.
 * onCreateView reads the zone's id, name and coordinates from the arguments, collects stored
 * geofence records with the same id, and builds the list from the local database. Deleting checks
 * connectivity, then a background task fetches the user's family members from Parse, posts a
 * removal request per matching zone row, deletes the zone locally and returns to the safe zone
 * list.
 */
package com.zallalor.emergencyapp.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zallalor.emergencyapp.AddSafeZoneFragment;
import com.zallalor.emergencyapp.adapter.EditSafeZoneAdapter;
import com.zallalor.emergencyapp.geofence.GeofenceConstants;
import com.zallalor.emergencyapp.geofence.GeofenceController;
import com.zallalor.emergencyapp.geofence.GeofenceData;
import com.zallalor.emergencyapp.model.Credentials;
import com.zallalor.emergencyapp.model.DatabaseHelper;
import com.zallalor.emergencyapp.model.UserProfile;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Keeps the zone being edited in plain fields filled from the arguments; lat and lng start at the
 * stored position and are overwritten by every camera move.
 */
public class EditSafeZoneFragment extends Fragment implements AddSafeZoneFragment.OnSafeZoneAddedListener {

    /**
     * Names of the users a zone with this name was created for, read from the local database.
     */
    List<String> allCreatedForNames;
    /**
     * Handed to the list adapter; both callbacks leave this fragment unchanged.
     */
    private GeofenceController.Callback geofenceListener = new GeofenceController.Callback() {
        @Override
        public void onSuccess() {
            // ignored
        }

        @Override
        public void onFailure() {

        }
    };
    /**
     * Turns each JSON string held in the geofence preferences into a GeofenceData.
     */
    private com.google.gson.Gson gson;
    /**
     * Stored geofence records whose id equals geofenceId; given to the list adapter, and their
     * count is logged on delete.
     */
    private List<GeofenceData> namedGeofences;
    /**
     * Map child found or created in onCreateView, and removed again in onDestroyView.
     */
    private SupportMapFragment mapFragment;
    /**
     * This instance's inflated view, kept between calls to onCreateView.
     */
    private View cachedView;
    /**
     * userPrefs is the app's default store, read for the keys name and contact; geofencePrefs is
     * the store named by GeofenceConstants, holding one JSON record per key.
     */
    SharedPreferences userPrefs, geofencePrefs;
    TextView nameView;
    TextView addressView;
    ListView listView;
    Button deleteButton;
    /**
     * Filled from the argument keys GeofenceID, CreatedFor and name; name also keys the database
     * lookups and the local delete.
     */
    String geofenceId;
    String createdFor;
    String name;
    double lat, lng;
    /**
     * Set only once onMapReady delivers a non-null map.
     */
    com.google.android.gms.maps.GoogleMap map;

    /**
     * @return Returns true if the Network Reachable
     */

    private boolean isNetworkAvailable() {
        // Stays false when there is no active network, when it is not connected, or when any step
        // throws, for example if getActivity() returns null after detaching.
        boolean outcome = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) getActivity().getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo networkInfo = cm.getActiveNetworkInfo();

            if (networkInfo != null && networkInfo.isConnected()) {
                return true;
            }

        } catch (Exception e) {
            Log.d("", "isNetworkAvailable()    exception occured");
            e.printStackTrace();
        }// end of catch
        return outcome;
    }

    /**
     * Rebuilds everything on each call from the arguments, so lat and lng return to the stored
     * position whenever the view is recreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Detaches a view kept from an earlier call from its old parent before a new view is
        // inflated.
        if (cachedView != null) {
            ViewGroup parent = (ViewGroup) cachedView.getParent();
            if (parent != null)
                parent.removeView(cachedView);
        }
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        try {
            // storing our view so we can use it
            cachedView = inflater.inflate(
                    com.zallalor.emergencyapp.R.layout.fragment_edit_safe_zone, container,
                    false);
        } catch (InflateException e) {
        }


        nameView = (TextView) cachedView.findViewById(com.zallalor.emergencyapp.R.id.TextViewEditSafeZoneName);
        addressView = (TextView) cachedView.findViewById(com.zallalor.emergencyapp.R.id.textViewEditSafeZoneAddress);
        listView = (ListView) cachedView.findViewById(com.zallalor.emergencyapp.R.id.listViewEditNewSafeZone);
        deleteButton = (Button) cachedView.findViewById(com.zallalor.emergencyapp.R.id.buttonDeleteSafeZone);

        geofencePrefs = getActivity().getApplicationContext().getSharedPreferences(
                GeofenceConstants.SharedPrefs.prefsName, Context.MODE_PRIVATE);

        gson = new com.google.gson.Gson();


        namedGeofences = new ArrayList<>();

        // Missing string keys read as null and missing double keys as 0.0.
        Bundle bundle = getArguments();
        geofenceId = bundle.getString("GeofenceID");
        createdFor = bundle.getString("CreatedFor");
        name = bundle.getString("name");
        lat = bundle.getDouble("lat");
        lng = bundle.getDouble("lng");

        Log.d("SafeZone", "EditSafeZoneFragment     : geofence ID = " + geofenceId);
        Log.d("SafeZone", "EditSafeZoneFragment     : geofence creratedFor = " + createdFor);
        Log.d("SafeZone", "EditSafeZoneFragment     : geofence name = " + name);
        Log.d("SafeZone", "EditSafeZoneFragment     : geofence lat = " + lat);
        Log.d("SafeZone", "EditSafeZoneFragment     : geofence lng = " + lng);

        nameView.setText(name);

        DatabaseHelper db = new DatabaseHelper(getActivity());
        allCreatedForNames = new DatabaseHelper(getActivity()).getUsersByZoneName(name);

        Log.d("SafeZone", "EditSafeZoneFragment : removeGeofence   allCreatedForNames size  = " + allCreatedForNames.size());
        Log.d("SafeZone", "EditSafeZoneFragment : removeGeofence   allCreatedForNames  = " + allCreatedForNames.toString());


        // Scans every stored record and keeps all with a matching id; for example, with geofenceId
        // "g1", two entries whose JSON carries id "g1" both go into namedGeofences.
        Map<String, ?> geofenceEntries = geofencePrefs.getAll();

        for (Map.Entry<String, ?> stringEntry : geofenceEntries.entrySet()) {
            String geofence = geofencePrefs.getString(stringEntry.getKey(), null);
            GeofenceData g = gson.fromJson(geofence, GeofenceData.class);
            if (g.geofenceId.equals(geofenceId)) {
                Log.d("SafeZone", "EditSafeZoneFragment   sharfedPreferneces   : geofence found id = " + g.geofenceId);
                Log.d("SafeZone", "EditSafeZoneFragment   sharfedPreferneces   : geofence found name = " + g.name);
                namedGeofences.add(g);
            }
        }


        // With no users the list view gets no adapter and stays empty.
        if (allCreatedForNames.size() > 0) {
            EditSafeZoneAdapter adapter = new EditSafeZoneAdapter(getActivity(), allCreatedForNames, geofenceListener, geofenceId, name, namedGeofences);
            listView.setAdapter(adapter);
        }


        // userPrefs is set in onCreate, which runs before onCreateView, so it is ready here; the
        // creator's name is read from the "name" key.
        String userName = userPrefs.getString("name", null);
        // Rows of every safe zone created by the current user; the loop below only logs each row's
        // zone name and its arrive and leave values.
        List<UserProfile> all = db.getSafeZonesByCreator(userName);

        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).getGeofenceId().equals(geofenceId)) {

            }
            Log.d("SafeZone", "EditSafeZoneFragment      : name" + all.get(i).getZoneName());
            Log.d("SafeZone", "EditSafeZoneFragment      : arrive" + all.get(i).getArrive());
            Log.d("SafeZone", "EditSafeZoneFragment      : leave" + all.get(i).getLeave());

        }


        // Looks for the map by container id in the manager this fragment belongs to; a new
        // SupportMapFragment is placed into that container only when none is found.
        mapFragment = (SupportMapFragment) getFragmentManager().findFragmentById(com.zallalor.emergencyapp.R.id.mapDialogBoxEditSafeZone);

        if (mapFragment == null) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            mapFragment = SupportMapFragment.newInstance();
            // commit() is applied later, but getMapAsync below only needs the instance, and its
            // callback comes once the map is ready.
            transaction.replace(com.zallalor.emergencyapp.R.id.mapDialogBoxEditSafeZone, mapFragment).commit();
        }

        if (mapFragment != null) {
            mapFragment.getMapAsync(new com.google.android.gms.maps.OnMapReadyCallback() {
                @Override
                public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
                    // Puts a marker titled with the zone name at the stored position, jumps there
                    // at zoom 17, then animates to zoom 17 over 2000 ms.
                    if (googleMap != null) {
                        googleMap.getUiSettings().b(true);
                        googleMap.getUiSettings().a(true);
                        map = googleMap;
                        map.setMyLocationEnabled(true);
                        Log.d("SafeZone", "OnMapLoaded ...latlang =  : " + lat + "lng = " + lng);

                        LatLng newLatLng = new LatLng(lat, lng);
                        MarkerOptions marker = new MarkerOptions().position(newLatLng).title(name);
                        map.addMarker(marker);
                        map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 17.0F));

                        map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.zoomTo(17.0F), 2000, null);

                        // Each camera change re-centres lat and lng and reverse-geocodes the new
                        // centre. The label keeps its text only for a null result, so the empty
                        // text from a failed lookup still clears it.
                        map.setOnCameraChangeListener(new com.google.android.gms.maps.GoogleMap.OnCameraChangeListener() {
                            @Override
                            public void onCameraChange(CameraPosition cameraPosition) {
                                Log.d("SafeZone", "OnCameraChangeListener ...center poition : " + cameraPosition.target.toString());
                                lat = cameraPosition.target.latitude;
                                lng = cameraPosition.target.longitude;

                                LatLng latlang = new LatLng(lat, lng);
                                String address = getAddressFromLatLng(latlang);
                                Log.d("SafeZone", "OnCameraChangeListener ...address : " + address);
                                if (address != null) {
                                    addressView.setText(address);
                                }
                            }
                        });

                    }
                }
            });
        }

        // Deleting needs a connection because the member lookup and removal requests go through
        // Parse; offline, only a toast is shown.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    Log.d("SafeZone", "EditSafeZoneFragment      : onDelete()   namedGeofences Size = " + namedGeofences.size());
                    new DeleteSafeZoneTask().execute();
                } else {
                    Toast.makeText(EditSafeZoneFragment.this.getActivity(), "You are not connected to internet", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Gaining focus from a tap is treated the same as a press, so a button that takes focus in
        // touch mode still deletes on its first tap; focus moved by keys or a D-pad does not.
        deleteButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && v.isInTouchMode()) {
                    v.performClick();
                }
            }
        });

        /* Returning the generated view. */
        return cachedView;
    }

    /**
     * Joins address lines 0 up to and including getMaxAddressLineIndex(). If that join is empty,
     * line 0 alone is returned. A null list gives null, and any exception, including an empty
     * list, gives an empty text.
     */
    public String getAddressFromLatLng(LatLng latLng) {
        // Asks the geocoder for at most one result. For example, an address with lines "1 Main St"
        // and "Town" gives "1 Main St\nTown\n", trailing newline included.
        Double lat = latLng.latitude;
        Double lon = latLng.longitude;

        String stringAddres = null;
        Geocoder geocoder = new Geocoder(getActivity().getApplicationContext(), Locale.ENGLISH);
        try {
            List<Address> addresses = geocoder.getFromLocation(lat,
                    lon, 1);
            System.out.println("addresses : " + addresses);
            if (addresses != null) {
                Address returnedAddress = addresses.get(0);
                StringBuilder sb = new StringBuilder();
                // Runs up to getMaxAddressLineIndex() inclusive, and a newline follows every line,
                // so a null line appears as the text "null".
                for (int ii = 0; ii <= returnedAddress.getMaxAddressLineIndex(); ii++) {
                    sb.append(returnedAddress.getAddressLine(ii)).append("\n");
                }
                String fullAddress = sb.toString();
                stringAddres = addresses.get(0).getAddressLine(0);
                System.out.println("addressLine : " + stringAddres);
                if (!fullAddress.equals("")) {
                    stringAddres = fullAddress;
                }
            }
        } catch (Exception e) {
            stringAddres = "";
            e.printStackTrace();
        }
        return stringAddres;
    }

    /**
     * doInBackground fills subscribers off the UI thread; onPreExecute and onPostExecute run on
     * the UI thread before and after it, so the list is complete when it is read.
     */
    private class DeleteSafeZoneTask extends AsyncTask<Void, Void, Void> {
        List<Credentials> subscribers = new ArrayList<>();

        ProgressDialog progressDialog;

        @Override
        protected Void doInBackground(Void... params) {

            // Selects FamilyUsers rows whose user_contact is the current user's contact; each row
            // gives one member's name, contact and token.
            ParseQuery query = ParseQuery.getQuery("FamilyUsers");
            query.whereEqualTo("user_contact", userPrefs.getString("contact", null));

            try {
                List<ParseObject> parseObject = query.find();
                for (ParseObject object : parseObject) {
                    String name = object.getString("f_name");
                    String contact = object.getString("f_contact");
                    String token = object.getString("f_token");
                    Credentials credentials = new Credentials();
                    credentials.setUserName(name);
                    credentials.setContact(contact);
                    credentials.setToken(token);
                    subscribers.add(credentials);
                }
            } catch (ParseException e) {
                e.printStackTrace();
                // Null rather than an empty list tells onPostExecute the lookup failed, so members
                // gathered before the error are dropped as well.
                subscribers = null;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Dismissed first so the dialog closes on every path that follows, including the early
            // return.
            progressDialog.dismiss();
            // The screen may have been left while the members loaded; the zone is then kept.
            if (getActivity() == null) return;
            Log.d("SafeZone", "subscribersList : " + subscribers);
            // If the member lookup failed, nothing is deleted and the screen stays as it is, saying
            // so. With no family members left, the zone is still deleted locally.
            if (subscribers != null) {
                // Read once and scanned again for each member.
                List<UserProfile> zoneRows = new DatabaseHelper(getActivity()).getSafeZonesByCreator(userPrefs.getString("name", null));
                for (int i = 0; i < subscribers.size(); i++) {
                    // Each member's row of this zone holds that member's own geofence id; rows
                    // are matched by member name.
                    for (UserProfile row : zoneRows) {
                        // For example, with members M1 and M2 and rows (Home, M1, g1) and (Home,
                        // M2, g2) for zone Home, g1 is sent to M1's contact and g2 to M2's.
                        if (name.equals(row.getZoneName()) && subscribers.get(i).getUserName().equals(row.getUserName())) {
                            sendRemoveGeofenceRequest(row.getGeofenceId(), subscribers.get(i).getContact());
                        }
                    }
                }

                // This name is the fragment's zone name field; every row for that zone name is
                // removed.
                int del = new DatabaseHelper(getActivity()).deleteSafeZoneByZoneName(name);
                // del counts the rows deleted; zero is only logged, and the success toast and
                // navigation still follow.
                if (del > 0) {
                    Log.d("SafeZone", "EditSafeZoneFragment : removeGeofence    Geofence removed from database res = " + del);

                } else {
                    Log.d("SafeZone", "EditSafeZoneFragment : removeGeofence    failed to remove Geofence from database res = " + del);


                }

                Toast.makeText(EditSafeZoneFragment.this.getActivity(), "SafeZone Deleted", Toast.LENGTH_SHORT).show();

                /* Remove current fragment and add new one */

                SafeZonesFragment fragment = new SafeZonesFragment();
                // The list screen replaces the container's content, and addToBackStack lets Back
                // undo this transaction.
                FragmentTransaction transaction = getActivity()
                        .getSupportFragmentManager().beginTransaction();
                transaction.replace(com.zallalor.emergencyapp.R.id.containerView, fragment);
                transaction.addToBackStack(null);
                transaction.commit();


            } else {
                Log.d("SafeZone", "subscribers could not be loaded");
                Toast.makeText(getActivity(), "Could not load members, SafeZone not deleted", Toast.LENGTH_SHORT).show();

            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the query starts and dismissed in onPostExecute.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("loading...");
            progressDialog.show();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set here because onCreate runs before onCreateView and before any delete task, and both
        // read it.
        userPrefs = PreferenceManager
                .getDefaultSharedPreferences(getActivity());
    }

    /**
     * Saves a RemoveGeofenceRequest object holding the geofence id and the recipient's contact;
     * saveInBackground returns at once and its result is not awaited.
     */
    public void sendRemoveGeofenceRequest(String geofenceId, String contact) {
        ParseObject object = new ParseObject("RemoveGeofenceRequest");
        object.put("geofenceID", geofenceId);
        object.put("toContact", contact);
        object.saveInBackground();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the map child removed, the next onCreateView finds no map under that container id
        // and creates a new one. commitAllowingStateLoss lets the removal commit even after the
        // activity has saved its state.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.remove(mapFragment);
        transaction.commitAllowingStateLoss();
    }


}
