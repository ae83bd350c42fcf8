/*
 * Lists the safe zones created by the current user and opens screens to add or edit them. Each
 * view creation decodes every entry in the geofence SharedPreferences file from JSON into
 * GeofenceData, but those are only logged. The rows shown come from DatabaseHelper, filtered by
 * the "name" in default preferences. Tapping a row passes that zone's geofence id, owner, name and
 * coordinates to EditSafeZoneFragment. The add action opens AddSafeZoneFragment with this fragment
 * as its OnSafeZoneAddedListener. onCreate must run before onCreateView, because the database
 * query reads preferences.
 */
package com.zallalor.emergencyapp.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.Gson;
import com.zallalor.emergencyapp.AddSafeZoneFragment;
import com.zallalor.emergencyapp.AddSafeZoneFragment.OnSafeZoneAddedListener;
import com.zallalor.emergencyapp.R;
import com.zallalor.emergencyapp.activity.MainActivity;
import com.zallalor.emergencyapp.adapter.SafeZoneListAdapter;
import com.zallalor.emergencyapp.geofence.GeofenceConstants;
import com.zallalor.emergencyapp.geofence.GeofenceController;
import com.zallalor.emergencyapp.geofence.GeofenceData;
import com.zallalor.emergencyapp.model.DatabaseHelper;
import com.zallalor.emergencyapp.model.UserProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SafeZonesFragment extends Fragment implements OnSafeZoneAddedListener {

    ListView listView;
    Button addButton;
    /**
     * preferences is the default file holding the user's name; zonePreferences is the geofence
     * file named in GeofenceConstants.
     */
    SharedPreferences preferences,zonePreferences;
    /**
     * Rebuilt from scratch on every view creation.
     */
    private List<GeofenceData> zones;
    private Gson gson;





    public SafeZonesFragment() {

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_safe_zones, container, false);

        addButton = (Button) rootView.findViewById(R.id.buttonAddNewSafeZone);
        addButton.setVisibility(View.GONE);

        listView = (ListView) rootView.findViewById(R.id.listViewSafeZones);

// retrieve SharedPreference
        zonePreferences = getActivity().getApplicationContext().getSharedPreferences(GeofenceConstants.SharedPrefs.prefsName, Context.MODE_PRIVATE);

// initiate GSON objects
        gson = new Gson();

// retrieve each saved geofence from SharedPreference objects
        zones = new ArrayList<GeofenceData>();
        // Every value in this file is read with getString, so each one must be a string;
        // SharedPreferences throws ClassCastException for a value of another type.
        Map<String,?> allEntries = zonePreferences.getAll();

        for (Map.Entry<String, ?> entry : allEntries.entrySet()) {

            String json = zonePreferences.getString(entry.getKey(), null);
            GeofenceData namedGeofence = gson.fromJson(json, GeofenceData.class);
            zones.add(namedGeofence);
        }

        Log.d("SafeZone", "namedGeofence  from preference size  = " + zones.size());

        for (int i = 0; i < zones.size(); i++) {
            Log.d("SafeZone", "namedGeofence  name = " + zones.get(i).name);
            Log.d("SafeZone", "namedGeofence  address = " + zones.get(i).zoneKind);

        }

        DatabaseHelper safezoneDbHelper = new DatabaseHelper(getActivity());

        // Filtered by the stored "name", or by null when it is absent. The final list is captured
        // by the click listener, so each tapped position indexes the same list the adapter shows.
        final List<UserProfile> safeZoneList = safezoneDbHelper.getDistinctSafeZonesByCreator(preferences.getString("name", null));
        Log.d("SafeZone", "safeZoneList from db size  = " + safeZoneList.size());


        addButton.setOnClickListener(new View.OnClickListener() {
            OnSafeZoneAddedListener listener = SafeZonesFragment.this;

            @Override
            public void onClick(View v) {
                AddSafeZoneFragment fragment = new AddSafeZoneFragment();
                // Set before commit so the add screen can report back to this fragment.
                fragment.setListener(listener);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.containerView, fragment);
                transaction.addToBackStack(null);
                transaction.commit();

            }
        });

        // Built from the database list, not from zones.
        SafeZoneListAdapter adapter = new SafeZoneListAdapter(getActivity(), safeZoneList);
        listView.setAdapter(adapter);



        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Bundle args = new Bundle();
                // The edit screen reads these keys.
                args.putString("GeofenceID", safeZoneList.get(position).getGeofenceId());
                args.putString("CreatedFor", (safeZoneList.get(position)).getUserName());
                // The key is "name" while the value is the zone name.
                args.putString("name", safeZoneList.get(position).getZoneName());

                // Coordinates travel as doubles under "lat" and "lng".
                args.putDouble("lat", safeZoneList.get(position).getLatitude());
                args.putDouble("lng", safeZoneList.get(position).getLongitude());
                Log.d("SafeZone", "lvSafeZone Click   position = " + position);
                Log.d("SafeZone", "lvSafeZone Click   GeofenceID = " + safeZoneList.get(position).getGeofenceId());
                Log.d("SafeZone", "lvSafeZone Click   name = " + safeZoneList.get(position).getZoneName());

                EditSafeZoneFragment fragment = new EditSafeZoneFragment();
                fragment.setArguments(args);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.containerView, fragment);
                // Back returns here and rebuilds the view, which reloads the database list, so
                // edits show up on return.
                transaction.addToBackStack(null);
                transaction.commit();



            }
        });

        return rootView;

    }




    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        MainActivity.exitOnBack = false;
        MainActivity.inSafeZoneMode = false;
        getActivity().setTitle("Safe Zones");
        // Lets the menu callbacks below run for this fragment.
        setHasOptionsMenu(true);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_safezone_fragment, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean success = true;

        int id = item.getItemId();


        // Same navigation as the hidden add button, with this fragment as the listener.
        if (id == R.id.action_add_safezone)  {
            OnSafeZoneAddedListener listener = this;
            AddSafeZoneFragment fragment = new AddSafeZoneFragment();
            fragment.setListener(listener);
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.containerView, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
            return true;
        }

        else {
              success = super.onOptionsItemSelected(item);
        }
        return success;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private GeofenceController.Callback zoneListener = new GeofenceController.Callback() {
        @Override
        public void onSuccess() {

        }

        @Override
        public void onFailure() {

        }
    };
}
