/*
 * Shows family members' positions on a Google map. The members linked to the user's own contact
 * come from the Parse class FamilyUsers, loaded on a background task, while the positions come
 * from the local DatabaseHelper store. The load task, the horizontal member strip and the four
 * buttons share the fields subscribers, selectedName and selectedContact: loading selects the
 * first member and a tap changes the selection. Last Updated draws one record for the selection,
 * Track draws every record for it, Profile opens UserProfileFragment, and Update saves a request
 * object to Parse. Each draw rereads the local records and waits on getMapAsync before touching
 * the map.
 */
package com.zallalor.emergencyapp.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.b.cs;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zallalor.emergencyapp.ItemClickListener;
import com.zallalor.emergencyapp.R;
import com.zallalor.emergencyapp.activity.MainActivity;
import com.zallalor.emergencyapp.adapter.FamilyMapAdapter;
import com.zallalor.emergencyapp.model.Credentials;
import com.zallalor.emergencyapp.model.DatabaseHelper;
import com.zallalor.emergencyapp.model.PlaceRecord;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

public class FamilyMapFragment extends Fragment {
    /**
     * Map shown in R.id.familyLocation_map, either reused from the fragment manager or created in
     * onCreateView, and removed again in onDestroyView so the next view starts with a fresh one.
     */
    private SupportMapFragment mapFragment;
    Button lastUpdatedButton,trackButton,updateButton,profileButton;
    /**
     * Every location record from the local database, matched to members by name ignoring case;
     * reloaded in onCreateView, showLocation and showAllLocations.
     */
    List<PlaceRecord> locations;
    /**
     * Members read from FamilyUsers, filled on the background thread; the strip's adapter is built
     * from this same list, so a row position indexes straight into it.
     */
    List<Credentials> subscribers = new ArrayList<>();
    private RecyclerView recyclerView;
    SharedPreferences prefs;
    /**
     * Set by the map callback in showLocation and checked after its search loop to decide on the
     * "Location not found" toast.
     */
    boolean locationFound;
    /**
     * Current member acted on by the buttons; stays null until a load yields at least one member.
     */
    String selectedName, selectedContact;

    public FamilyMapFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Default shared preferences, which hold the user's own name and contact used by the load
        // query and the update request.
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Both static flags of MainActivity are reset each time this fragment is created.
        MainActivity.exitOnBack =false;
        MainActivity.inSafeZoneMode = false;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_family_map, container, false);

        lastUpdatedButton = (Button) view.findViewById(R.id.buttonLastUpdated);
        trackButton = (Button) view.findViewById(R.id.buttonLocationTrack);
        updateButton = (Button) view.findViewById(R.id.buttonFamilyMapUpdate);
        profileButton = (Button) view.findViewById(R.id.buttonFamilyMapProfile);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // Horizontal strip, not reversed, so position 0 is the first loaded member.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        // Read here so locations is never null by the time onPostExecute checks its size.
        locations = new DatabaseHelper(getActivity()).getAllFamilyLocations();

        Log.d("Family","familyLocationList size = "+locations.size());
        Log.d("Family","subscribers list size = "+subscribers.size());

        // Looks the map fragment up first in the manager it is added to, so a map that was already
        // added is reused instead of stacked.
        mapFragment = (SupportMapFragment) getFragmentManager().findFragmentById(R.id.familyLocation_map);

        // No existing map, so one is created; the commit is asynchronous, but getMapAsync calls on
        // the kept reference wait until the map is ready.
        if (mapFragment == null) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            mapFragment = SupportMapFragment.newInstance();
            ft.replace(R.id.familyLocation_map, mapFragment).commit();
        }

        // The member list loads only when online; offline, subscribers stays empty, so Last
        // Updated, Track and Profile only show the "not added" toast.
        if(isNetworkAvailable()) {
            new LoadSubscribersTask().execute();
        }
        else {
            Toast.makeText(getActivity(), "You are not connected to internet", Toast.LENGTH_SHORT).show();
        }

        // A tap selects that member, shows the name as the activity title and draws the member's
        // latest matching location.
        recyclerView.addOnItemTouchListener(new ItemClickListener(getActivity(), new ItemClickListener.OnItemClickCallback() {
            @Override
            public void onItemClick(View v, int position) {
                // The position indexes subscribers directly because the adapter was built from
                // this list.
                selectedName = subscribers.get(position).getUserName();
                selectedContact = subscribers.get(position).getContact();

                getActivity().setTitle(selectedName);

                showLocation(subscribers.get(position).getUserName());
            }
        }));

        lastUpdatedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // A non-empty list implies selectedName was set, since onPostExecute selects
                    // member 0 whenever at least one member loads.
                    if(subscribers.size() > 0) {
                        showLocation(selectedName);
                      }
                    else
                    Toast.makeText(getActivity(), "You haven't added any user yet", Toast.LENGTH_LONG).show();

            }
        });

        trackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(subscribers.size() > 0) {
                    // Draws every stored record for the selection rather than just one.
                    showAllLocations(selectedName);
                }
                else
                    Toast.makeText(getActivity(), "You haven't added any user yet", Toast.LENGTH_LONG).show();
            }
        });

        profileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(subscribers.size() > 0) {
                    // Name and contact are passed as arguments under "name" and "contact". With
                    // addToBackStack, going back makes a new view of this fragment, so
                    // onCreateView runs again and reloads members.
                    Bundle bundle = new Bundle();
                    bundle.putString("name", selectedName);
                    bundle.putString("contact", selectedContact);

                    Fragment profileFragment = new UserProfileFragment();
                    profileFragment.setArguments(bundle);
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager()
                            .beginTransaction();
                    fragmentTransaction.replace(R.id.containerView, profileFragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
                else
                    Toast.makeText(getActivity(), "You haven't added any user yet", Toast.LENGTH_LONG).show();

            }
        });


        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The connectivity check comes first, so offline the member-count toast is never
                // reached.
                if(!isNetworkAvailable())
                    Toast.makeText(getActivity(), "You are not connected to internet", Toast.LENGTH_LONG).show();
                else
                {
                    if(subscribers.size()>0) {
                        for (int i = 0; i < subscribers.size(); i++) {

                            // Every member whose name matches the selection ignoring case gets its
                            // own request; for example, two members both named "Ann" with "ann"
                            // selected save two objects.
                            if (subscribers.get(i).getUserName().equalsIgnoreCase(selectedName)) {

                                // Sender identity comes from the default preferences; either value
                                // is null if it was never stored.
                                String senderName= prefs.getString("name", null);
                                String senderContact = prefs.getString("contact", null);

                                // Only the request is stored here; the fragment does not wait for
                                // a reply, and a reported position is read later from the local
                                // store.
                                ParseObject updateRequest = new ParseObject("UpdateUserLocationRequest");
                                updateRequest.put("senderName", senderName);
                                updateRequest.put("senderContact", senderContact);
                                updateRequest.put("toContact", subscribers.get(i).getContact());

                                updateRequest.saveInBackground(new SaveCallback() {

                                    @Override
                                    public void done(ParseException e) {
                                        // Nothing is shown once the screen has been left.
                                        if (getActivity() == null) return;
                                        // A null exception means the save succeeded. The location
                                        // itself arrives later; Last Updated, Track or a tap then
                                        // reads it from the local database.
                                        if (e == null) {

                                            Toast.makeText(getActivity(), "getting location from user.....plz wait", Toast.LENGTH_SHORT).show();
                                        }
                                        else {
                                            e.printStackTrace();
                                            Log.d("Family", "failed to save UpdateUserLocationRequest object " + e);

                                            // The cause picks the message: a timeout shows
                                            // "Internal Server Error" and a refused connection
                                            // shows "Network Error"; any other cause is only
                                            // logged.
                                            Throwable cause = e.getCause();
                                            if (cause instanceof SocketTimeoutException) {
                                                cs.a(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        Toast.makeText(getActivity(), "Internal Server Error", Toast.LENGTH_SHORT).show();
                                                    }
                                                });

                                            }
                                            if (cause instanceof ConnectException) {
                                                cs.a(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
                                                    }
                                                });

                                            }
                                        }
                                    }
                                });
                            }

                        }
                    }
                    else
                        Toast.makeText(getActivity(), "You haven't added any user yet", Toast.LENGTH_LONG).show();
                }
            }
        });


        return view;
    }

    /**
     * Shows a dialog, runs the FamilyUsers query on a worker thread, then on the main thread
     * selects the first member, draws that member and fills the strip.
     */
    private class LoadSubscribersTask extends AsyncTask<Void, Void, Void>  {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Uses the activity present when the task starts; the dialog is dismissed in
            // onPostExecute.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("loading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            ParseQuery query = ParseQuery.getQuery("FamilyUsers");
            // Rows whose user_contact equals the user's stored contact; each row's f_name,
            // f_contact and f_token describe one linked member.
            query.whereEqualTo("user_contact", prefs.getString("contact", null));

            try {
                // find blocks until Parse answers, which is allowed only because doInBackground
                // runs off the main thread.
                List<ParseObject> objects = query.find();
                // Cleared first: the task runs again on the same fragment each time its view is
                // made anew, as on coming back from the profile.
                subscribers.clear();
                for (ParseObject object : objects) {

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

                // On failure subscribers keeps its previous contents, since clear runs only after
                // find returns.
                Throwable cause = e.getCause();
                // Nothing is shown once the fragment has left its activity.
                if (getActivity() == null) return null;

                if (cause instanceof SocketTimeoutException) {
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), "Internal Server Error", Toast.LENGTH_SHORT).show();
                        }
                    });

                }
                if (cause instanceof ConnectException) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Dismissed before the activity check so the dialog closes even when the screen was
            // left during loading.
            progressDialog.dismiss();
            // The screen may have been left while the subscribers loaded.
            if (getActivity() == null) return;
            Log.d("Members", "subscribersList : " + subscribers.size());
            // With no members, no adapter is set and the selection stays null.
            if (subscribers.size() >= 1) {

                // The first member becomes the default selection used by all four buttons until a
                // row is tapped.
                selectedName = subscribers.get(0).getUserName();
                selectedContact = subscribers.get(0).getContact();

                getActivity().setTitle(selectedName);


                if (mapFragment != null) {
                    mapFragment.getMapAsync(new OnMapReadyCallback() {
                        @Override
                        public void onMapReady(GoogleMap googleMap) {

                            if (googleMap != null) {

                                googleMap.getUiSettings().b(true);
                                try {
                                    // Draws only when the local store held records at view
                                    // creation; showLocation then rereads them itself.
                                    if (locations.size() > 0) {


                                        showLocation(subscribers.get(0).getUserName());

                                    }
                                } catch (Exception e) {
                                    // Any exception from drawing is logged and swallowed so the
                                    // adapter below is still set.
                                    Log.d("Family", "Exception occured  = " + e);
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }


                // The adapter shares the subscribers list, which keeps row positions aligned with
                // it.
                FamilyMapAdapter adapter = new FamilyMapAdapter(getActivity(), subscribers);
                recyclerView.setAdapter(adapter);
            } else
                Log.d("Members", "subscribers is empty: " + subscribers.size());

        }
    }

    /**
     * Clears the map and draws the first stored record whose name matches ignoring case: a
     * lettered marker with its info window, a 500 m circle, and the camera centred at zoom 15.
     * Records that exist without a match give a "Location not found" toast. With no records at
     * all, only the clear happens.
     */
    public void showLocation(final String name)
    {
        // Reset each call because the callback sets it only on a match.
        locationFound=false;
        // Reread so records saved since the last draw, such as answers to Update requests, are
        // included.
        locations = new DatabaseHelper(getActivity()).getAllFamilyLocations();

        if (mapFragment != null) {
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {

                    if (googleMap != null) {

                        googleMap.getUiSettings().b(true);

                        // Removes the previous member's markers and circle before drawing.
                        googleMap.clear();

                        if (locations.size() > 0) {
                            for(int i=0;i<locations.size();i++){
                                Log.d("Family","loc date = "+locations.get(i).getDate());

                            if(locations.get(i).getName().equalsIgnoreCase(name)){

                                Log.d("Family","location found name = "+name);

                                LayoutInflater inflater = (LayoutInflater) getActivity()
                                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View view = inflater.inflate(R.layout.custom_marker_layout,
                                        null);
                                TextView text = (TextView) view.findViewById(R.id.num_txt);
                                // The marker shows the first character of the name, for example
                                // "A" for "Ann".
                                text.setText(name.substring(0, 1));

                                googleMap.addMarker(new MarkerOptions()
                                        .position(new LatLng(locations.get(i).getLatitude(), locations.get(i).getLongitude()))
                                        .title(locations.get(i).getName())
                                        .snippet(locations.get(i).getDate())
                                        .icon(BitmapDescriptorFactory.fromBitmap(captureView(getActivity(), view))))
                                        .showInfoWindow();

                                // Radius is in metres. The fill is ARGB with alpha 0x40 of 0xff, a
                                // translucent red, and stroke colour 0 is fully transparent.
                                googleMap.addCircle(new CircleOptions().center(new LatLng(locations.get(i).getLatitude(), locations.get(i).getLongitude()))
                                        .radius(500).fillColor(0x40ff0000).strokeColor(0).strokeWidth(1f));

                                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                                        .target(new LatLng(locations.get(i).getLatitude(), locations.get(i).getLongitude())).zoom(15f).build()));

                                locationFound=true;
                                // Stops at the first match, so only one record is drawn even if
                                // several belong to this name.
                                break;
                            }
                            }
                            if(!locationFound)
                                Toast.makeText(getActivity(), "Location not found", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }

    /**
     * Clears the map and places one numbered marker per stored record whose name matches ignoring
     * case. With no match nothing is drawn and no toast is shown.
     */
    public void showAllLocations(final String name)
    {
        locations = new DatabaseHelper(getActivity()).getAllFamilyLocations();
        if (mapFragment != null) {
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    if (googleMap != null) {

                        googleMap.getUiSettings().b(true);

                        googleMap.clear();

                        if (locations.size() > 0) {

                            List<PlaceRecord> nameLocations = new ArrayList<>();

                            // Walks the records from the end, so nameLocations holds the matches
                            // in reverse stored order; stored matches A, B, C become C, B, A.
                            for (int i = locations.size() - 1; i >= 0; i--) {

                                if (locations.get(i).getName().equalsIgnoreCase(name)) {
                                    nameLocations.add(locations.get(i));
                                    Log.d("Family", "location found name = " + name);
                                }

                            }
                            if (nameLocations.size() > 0) {

                                for (int i = 0; i < nameLocations.size(); i++) {

                                    LayoutInflater inflater = (LayoutInflater) getActivity()
                                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                    View view = inflater.inflate(R.layout.custom_marker_layout,
                                            null);
                                    TextView text = (TextView) view.findViewById(R.id.num_txt);
                                    // The label is the marker's index in nameLocations, so C, B, A
                                    // are labelled 0, 1, 2.
                                    text.setText(i + "");

                                    googleMap.addMarker(new MarkerOptions()
                                            .position(new LatLng(nameLocations.get(i).getLatitude(), nameLocations.get(i).getLongitude()))
                                            .title(nameLocations.get(i).getName())
                                            .snippet(nameLocations.get(i).getDate())
                                            .icon(BitmapDescriptorFactory.fromBitmap(captureView(getActivity(), view))))
                                            .showInfoWindow();

                                    // The camera moves for every marker, so it ends on the last
                                    // entry at zoom 20: A in the example, the first match in
                                    // stored order. Only one info window shows at a time, so the
                                    // last marker's window stays open.
                                    googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                                            .target(new LatLng(nameLocations.get(i).getLatitude(), nameLocations.get(i).getLongitude())).zoom(20f).build()));

                                }
                            }
                        }
                    }
                }
            });
        }
    }


    // Method to capture View (Map Marker) and return Bitmap image for it
    public static Bitmap captureView(Context context, View view) {
        // Get device dimensions
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(displaymetrics);
        // Pixel size of the default display, read through the Activity cast of context, so a
        // non-Activity context throws ClassCastException before this point.
        int deviceWidth = displaymetrics.widthPixels;
        int deviceHeight = displaymetrics.heightPixels;

        // Measure and layout the view at the device size
        view.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.WRAP_CONTENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        // Measuring and laying out sets the view's measured size, which the bitmap below takes
        // rather than the screen size.
        view.measure(deviceWidth, deviceHeight);
        view.layout(0, 0, deviceWidth, deviceHeight);
        view.buildDrawingCache();

        // Get the view as Bitmap image
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        // The canvas draws into the bitmap; ARGB_8888 keeps transparent areas of the marker layout
        // clear on the map.
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return bitmap;
    }




    /**
     * True only when an active network exists and reports connected; any exception, such as
     * getActivity returning null once detached, leaves the result false.
     */
    private boolean isNetworkAvailable() {
        boolean available = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) getActivity()
                    .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if ((networkInfo != null) && (networkInfo.isConnected())) {
                available = true;
            }
        } catch (Exception e) {
            Log.d("Map", "isNetworkAvailable()    exception occured");
            e.printStackTrace();
        }
        return available;

    }



    /**
     * These lifecycle overrides only call the superclass.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Removes the map through the activity's fragment manager so a new view of this fragment
        // finds no old map and creates one; any exception is printed and swallowed.
        super.onDestroyView();
        try {
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.remove(mapFragment);
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
