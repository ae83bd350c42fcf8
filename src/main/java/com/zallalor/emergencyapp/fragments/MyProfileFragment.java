/*
 * Shows the signed-in user's name, contact number and Facebook profile picture from stored
 * preferences. onCreate loads preferences through the Facebook SDK's application context;
 * onCreateView then uses them to build the Graph picture URL for Picasso. Last, it starts
 * ShowProfileTask, which fills the name and contact text on the main thread. The order matters:
 * onCreateView depends on the preferences onCreate has set.
 */
package com.zallalor.emergencyapp.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.zallalor.emergencyapp.CircleTransform;
import com.zallalor.emergencyapp.R;
import com.zallalor.emergencyapp.activity.MainActivity;
import com.squareup.picasso.Picasso;

public class MyProfileFragment extends Fragment {

    ProgressDialog progressDialog;
    EditText contactView;
    TextView nameView;
    ImageView pictureView;
    SharedPreferences preferences;


    public MyProfileFragment() {

    }

    /**
     * Its background step returns at once. The preferences are read in onPostExecute on the main
     * thread, after onCreateView has returned and the text views exist.
     */
    private class ShowProfileTask extends AsyncTask<Void, Void, Void> {

        String name, contact;

        @Override
        protected Void doInBackground(Void... params) {
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // A missing key shows the literal text "null" rather than an empty field.
                name = preferences.getString("name", "null");
                contact = preferences.getString("contact", "null");

                nameView.setText(name);
                contactView.setText(contact);

        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_my_profile, container, false);

        nameView = (TextView) rootView.findViewById(R.id.textViewMyProfileName);
        contactView = (EditText) rootView.findViewById(R.id.editTextMyProfileContact);
        pictureView = (ImageView) rootView.findViewById(R.id.imageViewMyProfilePic);


        // The contact number is shown but cannot be edited.
        contactView.setEnabled(false);

        // preferences is set in onCreate(), which must run before the view is created or this line
        // fails with a null reference.
        Long facebookId = preferences.getLong("facebookId", 0);

        // The stored id goes into the Graph picture URL; "large" asks for the bigger image size.
        String uri  = "https://graph.facebook.com/" + facebookId + "/picture?type=large";
        Log.d("FamilyMap", " dp  url = " + uri);



            // Shows the buffering drawable while loading, then scales to 150 by 150, crops to the
            // center and clips the image to a circle.
            Picasso.with(getActivity())
                    .load(uri)
                    .placeholder(R.drawable.buffering)
                    .resize(150, 150)
                    .centerCrop()
                    .transform(new CircleTransform())
                    .into(pictureView);


        new ShowProfileTask().execute();

        return rootView;

    }




    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resets the same static MainActivity flags as the other list screens.
        MainActivity.exitOnBack = false;
        MainActivity.inSafeZoneMode = false;
        getActivity().setTitle("My Profile");
        progressDialog = new ProgressDialog(getActivity());
        // Preferences come from the context returned by FacebookSdk.getApplicationContext() rather
        // than the activity.
        preferences = PreferenceManager.getDefaultSharedPreferences(FacebookSdk.getApplicationContext());


    }



    @Override
    public void onResume() {
        super.onResume();

    }

}
