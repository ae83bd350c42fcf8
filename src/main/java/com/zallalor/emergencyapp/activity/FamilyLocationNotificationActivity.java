/*
 * Shows where a family member was: the sender name, the date, a map marker and, when a network is
 * available, a street address looked up from the coordinates. onCreate parses the "data" JSON
 * extra into fields and fills the text views. It then starts the address lookup in the background
 * while it sets up the map on the main thread. The background task and the map both read the
 * latitude and longitude fields, so these must be parsed before either one starts. A progress
 * dialog created in onCreate is shared with the task, which shows and dismisses it.
 */
package com.zallalor.emergencyapp.activity;

import android.app.ProgressDialog;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zallalor.emergencyapp.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class FamilyLocationNotificationActivity extends AppCompatActivity {

    TextView nameView;
    TextView addressView;
    TextView dateView;
    GoogleMap map;

    String senderName;
    String date;
    /**
     * These stay 0 if the JSON lacks a key or fails to parse, and the marker and the lookup then
     * use 0,0.
     */
    double latitude = 0;
    double longitude = 0;

    ProgressDialog progressDialog;

    /**
     * Runs the geocoder lookup off the UI thread. The dialog shows before the lookup and is
     * dismissed after it. A null result leaves the address view as it was and shows a toast.
     */
    private class AddressLoadTask extends  AsyncTask<Void,Void,Void>{

        /**
         * Written on the background thread and read in onPostExecute, which AsyncTask runs after
         * doInBackground returns.
         */
        String address;

        @Override
        protected Void doInBackground(Void... params) {
            // Reads the outer latitude and longitude fields, which onCreate sets before it calls
            // execute.
            address = reverseGeocode(latitude, longitude);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            if(address != null){
                addressView.setText(address);
            }else{
                Toast.makeText(getApplicationContext(), "Could not get address..!", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }
    }

    /**
     * Returns the address lines joined with newlines. If that joined text is empty, it returns the
     * first line alone. It returns null when the geocoder returns null or no address, and also
     * when getFromLocation throws, because addressLine has not been set yet.
     */
    private String reverseGeocode(Double lt, Double ln) {
        Geocoder geocoder = new Geocoder(this, Locale.ENGLISH);
        List<Address> addresses;
        String addressLine = null;
        try {
            if ((addresses = geocoder.getFromLocation(lt, ln, 1)) == null || addresses.isEmpty()) {
               return null;
            }
            Address address = addresses.get(0);
            StringBuilder fetchedAddress = new StringBuilder();
            String result = "";
            // The bound is inclusive because getMaxAddressLineIndex returns an index, not a count;
            // with index 1, lines A and B give "A\nB\n".
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                fetchedAddress.append(address.getAddressLine(i)).append("\n");
            }
            result = fetchedAddress.toString();
            addressLine = addresses.get(0).getAddressLine(0);
            System.out.println("addressLine : " + addressLine);
            // Every pass appends at least a newline, so result is empty only when the max index is
            // below 0 and the loop never runs.
            if (result.equals("")) {
                return addressLine;
            } else {
                return result;
            }

        } catch (IOException e1) {
            e1.printStackTrace();
            return addressLine;
        }

    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Having no active network, or one that is not connected, counts as unavailable, and
        // onCreate then skips the address lookup.
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_location_notification);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Created before the task starts, because onPreExecute shows this same dialog.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("loading..");

        String data = getIntent().getStringExtra("data");
        JSONObject notificationsData;
        Log.d("Invite", "FamilyLocationNotification      data = " + data);
        try {
            notificationsData = new JSONObject(data);
            senderName = notificationsData.getString("senderName");
            date = notificationsData.getString("date");
            latitude = notificationsData.getDouble("lat");
            longitude = notificationsData.getDouble("lng");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("Invite", "FamilyLocationNotification      name = " + senderName);
        Log.d("Invite", "FamilyLocationNotification      lat = " + latitude);
        Log.d("Invite", "FamilyLocationNotification      lng = " + longitude);
        Log.d("Invite", "FamilyLocationNotification      date = " + date);

        nameView = (TextView) findViewById(R.id.textViewLocationNotiName);
        addressView = (TextView) findViewById(R.id.textViewLocationNotiAddress);
        dateView = (TextView) findViewById(R.id.textViewLocationNotiDate);

        nameView.setText(senderName);

        // Without a connection the lookup is skipped, a toast is shown, and the address view keeps
        // whatever text the layout gives it.
        if(isNetworkAvailable()){
            AddressLoadTask addressLoadTask = new AddressLoadTask();
            addressLoadTask.execute();
        }else{
            Toast.makeText(this, "You are not connected to internet", Toast.LENGTH_SHORT).show();
        }

        dateView.setText(date);

        MapFragment mapFragment = (MapFragment) getFragmentManager().
                findFragmentById(R.id.mapDialogBox);
        map = mapFragment.getMap();

        // The marker uses the parsed coordinates, is titled with the sender name and is drawn with
        // the app's marker icon.
        map.addMarker( new MarkerOptions().
                position(new LatLng( latitude, longitude ) ).
                title(senderName).
                icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.map_marker)));
        // Jumps straight to the point at zoom 14, then animates a zoom to the same level over 2000
        // ms.
        map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 14.0F));

        map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.zoomTo(14.0F), 2000,  null);



    }
}
