/*
 * Shows the caretakers linked to the signed-in user's contact number. Each time the view is
 * created with a connected network, FetchCareTakersTask shows a progress dialog, then runs a Parse
 * query on "CareTakers" off the main thread, filtered by the "contact" value in default
 * preferences. It turns each row into a ContactRecord in careTakers. Back on the main thread it
 * dismisses the dialog and either binds a CareTakerListAdapter or reports that no data came back.
 * onCreate must run before the view is built, because it sets preferences, resets two static
 * MainActivity flags and sets the title.
 */
package com.zallalor.emergencyapp.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.zallalor.emergencyapp.R;
import com.zallalor.emergencyapp.activity.MainActivity;
import com.zallalor.emergencyapp.adapter.CareTakerListAdapter;
import com.zallalor.emergencyapp.model.ContactRecord;
import com.zallalor.emergencyapp.model.DatabaseHelper;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

public class CareTakersListFragment extends Fragment {

    /**
     * Set in onCreateView and read later by onPostExecute, so the adapter goes onto whichever view
     * was made last.
     */
    ListView listView;
    /**
     * Set in onCreate; the task reads "contact" from it, and a missing key passes null as the
     * filter value.
     */
    SharedPreferences preferences;
    /**
     * Filled by the fetch, which empties it first, since recreating the view on the same instance
     * starts another fetch.
     */
    List<ContactRecord> careTakers = new ArrayList<>();


    /**
     * True only when an active network reports itself connected; a server that cannot be reached
     * still gets through and shows up later as a ParseException. It needs the fragment to be
     * attached, since it goes through getActivity().
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * The three steps run in a fixed order: onPreExecute on the main thread shows the dialog,
     * doInBackground on a worker thread fills careTakers, and onPostExecute on the main thread
     * dismisses the dialog and binds the list. Each instance runs once, so every view creation
     * makes a new one.
     */
    private class FetchCareTakersTask extends AsyncTask<Void, Void, Void> {

        /**
         * Created in onPreExecute and dismissed in onPostExecute, before the activity check, so
         * the dialog closes even when the screen has been left.
         */
        ProgressDialog progressDialog;
        @Override
        protected Void doInBackground(Void... params) {

            ParseQuery<ParseObject> query = ParseQuery.getQuery("CareTakers");
            query.whereEqualTo("user_contact", preferences.getString("contact", null));
            careTakers.clear();
            try {
                // find() blocks until the server answers, which is why the query runs in
                // doInBackground rather than on the main thread.
                List<ParseObject> careTakersList = query.find();
                for (ParseObject po : careTakersList) {

                    String c_name = po.getString("c_name");
                    String c_contact = po.getString("c_contact");
                    String c_token = po.getString("c_token");
                    // A row whose is_active is missing reads as false and so ends up "off".
                    boolean isActive = po.getBoolean("is_active");
                    ContactRecord careTaker = new ContactRecord();
                    careTaker.setName(c_name);
                    careTaker.setContact(c_contact);
                    careTaker.setToken(c_token);
                    // The stored flag becomes a status string, for example is_active true gives
                    // "on" and false gives "off".
                    if(isActive)
                    careTaker.setStatus("on");

                    else
                        careTaker.setStatus("off");

                    careTakers.add(careTaker);
                }
            }
            catch (ParseException e) {
                e.printStackTrace();
                // find() throws before the loop adds anything, so the list stays empty. A timeout
                // therefore shows "Internal Server Error" here and then "Data Not Available" from
                // onPostExecute. Other causes are only printed.
                final Throwable cause = e.getCause();
                // Nothing is shown once the fragment has left its activity.
                if (getActivity() == null) return null;
                if (cause instanceof SocketTimeoutException) {
                    // Work here runs off the main thread, so toasts are posted to it.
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

            progressDialog.dismiss();
            // The screen may have been left while the fetch ran.
            if (getActivity() == null) return;
            Log.d("Members", "familyListsize : " + careTakers.size());

            // One or more rows binds the adapter; zero rows, whether from an empty result or a
            // failed query, shows a toast instead.
            if (careTakers.size() >= 1) {
                // The adapter is given the careTakers list itself, so a later fetch that clears
                // and refills it changes what this adapter holds.
                CareTakerListAdapter adapter = new CareTakerListAdapter(getActivity(), careTakers);
                listView.setAdapter(adapter);


            } else {
                Log.d("Family", "users  (CareTakers) list is empty: " + careTakers.size());
                Toast.makeText(getActivity(), "Data Not Available", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("loading...");
            progressDialog.show();
        }


    }

    public CareTakersListFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_users_list, container, false);
        listView = (ListView) rootView.findViewById(R.id.listViewUsersList);


        DatabaseHelper dbHelper = new DatabaseHelper(getActivity());

        // Checked on every view creation, so coming back to this screen fetches again.
        if(isNetworkAvailable()) {
            new FetchCareTakersTask().execute();

        }

        else
        {
            Toast.makeText(getActivity(),"You are not connected to internet",Toast.LENGTH_SHORT).show();
        }
        return rootView;

    }




    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reading preferences needs the activity, which is available once onCreate runs; onCreate
        // runs before onCreateView.
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Both MainActivity flags are static, and this screen clears them on creation.
        MainActivity.exitOnBack = false;
        MainActivity.inSafeZoneMode = false;
        getActivity().setTitle("Care Takers");
    }



    @Override
    public void onResume() {
        super.onResume();


    }






}
