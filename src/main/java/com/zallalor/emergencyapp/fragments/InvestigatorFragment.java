/*
 * Lists verified investigators from the Parse class GeoXman near the user's stored location and
 * lets the user pick one. A background task runs the query with the saved coordinates, fills seven
 * parallel lists kept index-aligned, and hands five of them to InvestigatorListAdapter. A tap
 * reads names, contacts and installationIds at the same position and stores the choice in the
 * MyPref preferences.
 */
package com.zallalor.emergencyapp.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.zallalor.emergencyapp.R;
import com.zallalor.emergencyapp.adapter.InvestigatorListAdapter;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

public class InvestigatorFragment extends Fragment {
    ListView investigatorList;
    /**
     * Parallel lists: index i of each describes the same GeoXman row, so all are cleared and
     * appended together.
     */
    List<String> names =new ArrayList<String>();
    List<String> zones =new ArrayList<String>();
    List<String> addresses =new ArrayList<String>();
    List<String> types =new ArrayList<String>();
    List<String> contacts =new ArrayList<String>();
    List<String> pictures =new ArrayList<String>();
    /**
     * Kept for the click handler only; the adapter is not given this list or contacts.
     */
    List<String> installationIds =new ArrayList<String>();
    SharedPreferences prefs;
    /**
     * Created once in onCreate, shown by the task before querying and dismissed after the adapter
     * is set.
     */
    ProgressDialog progressDialog;
    double latitude,longitude;

    public InvestigatorFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The private MyPref file, separate from the default preferences FamilyMapFragment reads.
        prefs = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        progressDialog = new ProgressDialog(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_investigator_tab, container, false);

        investigatorList = (ListView) view.findViewById(R.id.listViewInvestigatorTabb1);

        // Coordinates are stored as the raw long bits of a double; a missing key gives bits 0,
        // which decode to 0.0.
        latitude = Double.longBitsToDouble(prefs.getLong("Location_lat", 0));
        longitude = Double.longBitsToDouble(prefs.getLong("Location_lng", 0));

        new LoadInvestigatorsTask().execute();

        investigatorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                SharedPreferences.Editor editor = prefs.edit();

                // Saved under three keys; apply writes to disk asynchronously, but the in-memory
                // values change at once, so the log reads below already see the new choice.
                editor.putString("GeoXmanInstallation", installationIds.get(position));
                editor.putString("GeoXmanName", names.get(position));
                editor.putString("GeoXmanContact", contacts.get(position));

                editor.apply();

                Log.d("Investigator", "investigator contact = " + contacts.get(position));
                Log.d("Investigator","investigator installation id = "+installationIds.get(position));

                Toast.makeText(getActivity(), "you have selected "+names.get(position)+" investigator", Toast.LENGTH_LONG).show();
                Log.d("Investigator", "investigator Name MyPref = " + prefs.getString("GeoXmanName", "null"));
                Log.d("Investigator", "investigator contact MyPref = " + prefs.getString("GeoXmanContact", "null"));
                Log.d("Investigator", "investigator installation id  MyPref= " + prefs.getString("GeoXmanInstallation", "null"));
            }
        });

        return view;
    }

    private class LoadInvestigatorsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            // Define the class we would like to query
            ParseQuery query = ParseQuery.getQuery("GeoXman");
            // Define our query conditions
            query.whereNear("location", new ParseGeoPoint(latitude, longitude));
            // Only rows whose isVerified is true are returned.
            query.whereEqualTo("isVerified", true);


            //sync method
            try {
                // Blocking call, allowed because doInBackground runs on a worker thread.
                List<ParseObject> objects = query.find();
                // Emptied first: the task runs again each time the view is made on this instance.
                names.clear();
                zones.clear();
                addresses.clear();
                types.clear();
                pictures.clear();
                contacts.clear();
                installationIds.clear();
                for (ParseObject object : objects) {

                    String name = object.getString("XManName");
                    String zone = object.getString("ZoneName");
                    String address = object.getString("XManAddress");
                    String type = object.getString("XManType");
                    String contact = object.getString("XManContactNum");
                    String installationId = object.getString("Installation_id");
                    String pic = null;
                    // A row with no Pic file makes getUrl throw NullPointerException, which is
                    // caught so pic stays null; the null is still added to keep the lists aligned.
                    try {
                        pic = object.getParseFile("Pic").getUrl();
                    } catch (NullPointerException e) {
                    }


                    names.add(name);
                    zones.add(zone);
                    addresses.add(address);
                    types.add(type);
                    pictures.add(pic);
                    contacts.add(contact);
                    installationIds.add(installationId);
                }
            } catch (ParseException e) {
                // On failure the lists keep their previous contents, since clearing happens only
                // after find returns.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Runs on the main thread after the query, so the adapter sees the filled lists.
            InvestigatorListAdapter adapter = new InvestigatorListAdapter(getActivity(), names,
                    zones, addresses, types, pictures);
            investigatorList.setAdapter(adapter);

            // Dismissed only after the adapter is set, so the dialog covers the whole load.
            progressDialog.dismiss();

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Loading....");
            progressDialog.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
