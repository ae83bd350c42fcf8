/*
 * Lists the family members tied to the signed-in user's contact and adds new ones as local
 * broadcasts arrive. onCreate reads preferences and starts one FetchMembersTask when the network
 * is up. The task queries Parse "FamilyUsers" on a worker thread, appends Credentials to the
 * shared members list, then binds a MemberListAdapter on the main thread. The same onCreate
 * registers a receiver for "ReceivedNewMember" that appends to members and refreshes the adapter.
 * members and adapter outlive any one view: onCreateView reattaches the adapter, and onDestroy
 * unregisters the receiver. Adding a member opens AddNewMemberFragment from the options menu.
 */
package com.zallalor.emergencyapp.fragments;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.zallalor.emergencyapp.R;
import com.zallalor.emergencyapp.activity.MainActivity;
import com.zallalor.emergencyapp.adapter.MemberListAdapter;
import com.zallalor.emergencyapp.model.Credentials;
import com.zallalor.emergencyapp.model.DatabaseHelper;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MembersListFragment extends Fragment {

    /**
     * Hidden in onCreateView, so the options menu item is the visible way to open the add screen.
     */
    Button addButton;
    SharedPreferences preferences;
    ListView listView;
    /** Added to from the fetch's background thread and from the broadcast receiver. */
    List<Credentials> members = Collections.synchronizedList(new ArrayList<Credentials>());
    MemberListAdapter adapter;
    /**
     * Created and registered in onCreate and kept here so onDestroy can unregister the same
     * instance.
     */
    BroadcastReceiver receiver;

    /**
     * Shows its dialog in onPreExecute, fills members in doInBackground and binds the list in
     * onPostExecute, in that order. The list is not cleared first, so fetched rows follow any
     * members a broadcast added earlier.
     */
    private class FetchMembersTask extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog;
        @Override
        protected Void doInBackground(Void... params) {

            // Rows are matched on user_contact equal to the stored "contact"; a missing key sends
            // null as the filter.
            ParseQuery<ParseObject> query = ParseQuery.getQuery("FamilyUsers");
            query.whereEqualTo("user_contact", preferences.getString("contact", null));
            try {
                // Blocking call, so it runs only on the worker thread.
                List<ParseObject> familyUsers = query.find();
                for (ParseObject po : familyUsers) {
                    String f_name = po.getString("f_name");
                    String f_contact = po.getString("f_contact");
                    String f_token = po.getString("f_token");
                    Credentials subscriber = new Credentials();
                    subscriber.setUserName(f_name);
                    subscriber.setContact(f_contact);
                    subscriber.setToken(f_token);
                    // The receiver may add at the same moment on the main thread, which is why
                    // members is a synchronized list.
                    members.add(subscriber);
                }
            }
            catch (ParseException e) {
                e.printStackTrace();
                final Throwable cause = e.getCause();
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

            // Dismissed before the activity check so the dialog never outlives the task.
            progressDialog.dismiss();
            // The screen may have been left while the fetch ran.
            if (getActivity() == null) return;
            Log.d("Members", "subscribersList : " + members.size());

            // With no members, the broadcast receiver makes the adapter when the first one arrives.
            if (members.size() >= 1) {
                // The adapter wraps the shared list, so members the receiver adds later appear
                // after notifyDataSetChanged.
                adapter = new MemberListAdapter(getActivity(), members);
                listView.setAdapter(adapter);


            } else {
                Log.d("Members", "subscribers is empty: " + members.size());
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

    /**
     * Called from onCreate, after onAttach, so getActivity() is set at that point.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public MembersListFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_members_list, container, false);

        listView = (ListView) rootView.findViewById(R.id.listViewMembersListFragment);
        // A view made again, as on coming back from the add-member screen, shows the same adapter.
        listView.setAdapter(adapter);
        addButton = (Button) rootView.findViewById(R.id.buttonAddNewUserMembersFragment);
        addButton.setVisibility(View.GONE);

        DatabaseHelper dbHelper = new DatabaseHelper(getActivity());


        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddNewMemberFragment fragment = new AddNewMemberFragment();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.containerView, fragment);
                // Back returns here with a new view but no new onCreate, so the fetch does not
                // repeat and onCreateView reattaches the kept adapter.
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
        getActivity().setTitle("Users");
        // Without this the menu callbacks below are never called for this fragment.
        setHasOptionsMenu(true);

        // The fetch starts only once per creation; with no network the list stays empty until a
        // broadcast adds a member.
        if(isNetworkAvailable())
        {
            new FetchMembersTask().execute();

        }

        else
        {
            Toast.makeText(getActivity(),"You are not connected to internet",Toast.LENGTH_SHORT).show();
        }

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                Log.d("Family", "LocalBroadcastReceiver.... " + "onReceive() fired... = ");

                // Each extra is null when the sender left it out, and the member is still added
                // with that field empty.
                String senderName = intent.getStringExtra("senderName");
                String senderContact = intent.getStringExtra("senderContact");
                String senderToken = intent.getStringExtra("senderToken");

                Log.d("Family", "LocalBroadcastReceiver...." + "new Member received...");
                Log.d("Family", "LocalBroadcastReceiver.... name = " + senderName);


                Credentials credentials = new Credentials();
                credentials.setContact(senderContact);
                credentials.setUserName(senderName);
                credentials.setToken(senderToken);
                // Added even before the fetch finishes; onPostExecute then sees a size of at least
                // one and builds the adapter itself.
                members.add(credentials);

                // Null until a non-empty fetch result has created the adapter; made here otherwise.
                if(adapter == null) {
                    adapter = new MemberListAdapter(getActivity(), members);
                    listView.setAdapter(adapter);
                }
                // LocalBroadcastManager delivers on the main thread, so the adapter can be
                // refreshed here directly.
                adapter.notifyDataSetChanged();

            }
        };

        // Registered during creation and removed in onDestroy(); both use getActivity(), which must
        // still be available at that point.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("ReceivedNewMember"));



    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_member_fragment, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Holds the superclass result for any item other than the add action.
        boolean success = true;

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_add_member) {

            // Same navigation as the hidden button: this screen is replaced and kept on the back
            // stack.
            AddNewMemberFragment fragment = new AddNewMemberFragment();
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver stays registered while the fragment sits on the back stack, so members sent
        // during that time still join the list.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }


}
