/*
 * Hosts the app's main screen: a navigation drawer that swaps fragments in one container, plus an
 * emergency action that starts a background location service and captures a back-camera photo.
 * Location flows from the fused provider into onLocationChanged, which keeps it in the static
 * lastLocation and in "MyPref" preferences; pictureCallback reads either source to tag each saved
 * photo before storing it as a pending database row. onCreate copies the signed-in Parse user's
 * profile into default preferences, and the invitation task later queries by the "contact" value
 * copied there. Lifecycle methods pair up shared resources: the family-location receiver is
 * registered in onResume and unregistered in onPause, the cameras are released on pause, and the
 * Play services client connects on start and disconnects on stop. Short user messages are routed
 * through toastHandler as numeric codes.
 */
package com.zallalor.emergencyapp.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.hardware.Camera;
import android.location.Location;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.zallalor.emergencyapp.FamilyLocationDialog;
import com.zallalor.emergencyapp.R;
import com.zallalor.emergencyapp.SettingsNewActivity;
import com.zallalor.emergencyapp.backgroundservices.ContinuousLocationUpdateService;
import com.zallalor.emergencyapp.fragments.AddNewMemberFragment;
import com.zallalor.emergencyapp.fragments.CareTakersListFragment;
import com.zallalor.emergencyapp.fragments.FamilyMapFragment;
import com.zallalor.emergencyapp.fragments.MainActivityFragment;
import com.zallalor.emergencyapp.fragments.MembersListFragment;
import com.zallalor.emergencyapp.fragments.MyProfileFragment;
import com.zallalor.emergencyapp.fragments.SafeZonesFragment;
import com.zallalor.emergencyapp.geofence.GeofenceController;
import com.zallalor.emergencyapp.model.DatabaseHelper;
import com.zallalor.emergencyapp.model.MapMarker;
import com.parse.ParseException;
import com.parse.ParseFacebookUtils;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides being the main screen, the activity is its own SurfaceHolder callback, Play services
 * connection listener and fused location listener, so all of those callbacks land on the same
 * instance fields below.
 */
public class MainActivity extends AppCompatActivity implements SurfaceHolder.Callback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Set in onCreate to this activity's support fragment manager; it is static, so it keeps
     * pointing at the most recently created instance.
     */
    public static FragmentManager supportFragmentManager;
    /**
     * Read only by onBackPressed; while true, back shows the family map instead of the home
     * fragment. Being public static, it can be set from outside this class.
     */
    public static boolean inSafeZoneMode;
    /**
     * Read by onBackPressed when not in safe zone mode: true finishes the activity, false returns
     * to the home fragment.
     */
    public static boolean exitOnBack;
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    /**
     * Keeps the LocalBroadcastManager register and unregister calls paired across onResume and
     * onPause, so the receiver is never registered twice or unregistered while absent.
     */
    Boolean isReceiverRegistered = false;
    /**
     * appPreferences is the private "MyPref" file holding the last location and upload
     * identifiers; defaultPreferences holds the user profile copied from Parse in onCreate.
     */
    SharedPreferences defaultPreferences,appPreferences;
    private Button emergencyButton=null;
    private static int initialRequestCode=1;

    /**
     * Ties the batch request made in checkAndRequestPermissions to its handling branch in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE_MULTIPLE = 124;

    /**
     * Written by each fused location callback and read by pictureCallback; null until the first
     * fix arrives after launch.
     */
    public static Location lastLocation;
    /**
     * Wall-clock time of the latest fix, formatted in the default locale's time style.
     */
    String lastUpdateTime;
    String statusText = "";

    // Facebook
    CallbackManager callbackManager;

    /**
     * Shows a FamilyLocationDialog for each "ReceivedFamilyLocation" local broadcast; built in
     * onCreate and registered only while the activity is resumed.
     */
    private BroadcastReceiver familyLocationReceiver;

    /**
     * Appends the permission to the request list whenever it is not granted. Returns false only
     * when it is missing and the system says no rationale should be shown; every other case
     * returns true, including an already granted permission.
     */
    private boolean addIfPermissionMissing(List<String> permissionsNeeded,final String permission){

        if(checkSelfPermission(permission)!= PackageManager.PERMISSION_GRANTED){
            permissionsNeeded.add(permission);

            if(!shouldShowRequestPermissionRationale(permission)){
                return false;
            }
        }
        return true;

    }

    /**
     * Cancel has no listener, so dismissing the dialog makes no permission request at all.
     */
    private void showConfirmDialog(String message, DialogInterface.OnClickListener confirmListener){
        new AlertDialog.Builder(MainActivity.this)
                .setMessage(message)
                .setPositiveButton("OK",confirmListener)
                .setNegativeButton("Cancel",null)
                .create()
                .show();
    }


    /**
     * Runs the eight permission checks in a fixed order and builds two lists: the permission
     * strings to request, and readable labels for the checks that returned false. Requires API 23,
     * which is why onCreate calls it only on M and above.
     */
    public void checkAndRequestPermissions(){

        List<String> permissionsNeeded = new ArrayList<>();
        final List<String> permissionsToRequest = new ArrayList<>();


        if (!addIfPermissionMissing(permissionsToRequest,android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            permissionsNeeded.add("GPS");
        }
        if (!addIfPermissionMissing(permissionsToRequest,android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
            permissionsNeeded.add("Location");
        }
        if (!addIfPermissionMissing(permissionsToRequest,android.Manifest.permission.CAMERA)) {
            permissionsNeeded.add("Camera");
        }

        if (!addIfPermissionMissing(permissionsToRequest,android.Manifest.permission.RECORD_AUDIO)) {
            permissionsNeeded.add("Record Audio");
        }

        if (!addIfPermissionMissing(permissionsToRequest,android.Manifest.permission.SEND_SMS)) {
            permissionsNeeded.add("Send SMS");
        }
        if (!addIfPermissionMissing(permissionsToRequest,android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionsNeeded.add("Write External Storage");
        }

        if (!addIfPermissionMissing(permissionsToRequest,"com.zallalor.emergencyapp.permission.C2D_MESSAGE")) {
            permissionsNeeded.add("C2D Message");
        }
        if (!addIfPermissionMissing(permissionsToRequest,Manifest.permission.READ_CONTACTS)) {
            permissionsNeeded.add("Read Contacts");
        }


        // Nothing happens when every permission is already granted. Otherwise, if any label was
        // collected, a dialog lists them and the request waits for OK; for example, missing camera
        // and SMS permissions with no rationale produce "You need to grant access to Camera, Send
        // SMS".
        if(permissionsToRequest.size()>0){
            if (permissionsNeeded.size()>0){
                String message ="You need to grant access to "+permissionsNeeded.get(0);
                for(int i=1;i<permissionsNeeded.size();i++)
                    message = message+", "+permissionsNeeded.get(i);

                showConfirmDialog(message, new DialogInterface.OnClickListener() {
                    @TargetApi(Build.VERSION_CODES.M)
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Requests every missing permission, not only the ones named in the
                        // message.
                        requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]), PERMISSION_REQUEST_CODE_MULTIPLE);

                    }
                });

            }else
                requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]), PERMISSION_REQUEST_CODE_MULTIPLE);

        }



    }



    /**
     * Only the batch request code is handled here; other codes fall through to the default branch.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE_MULTIPLE:{
                // Each entry starts as granted and is then overwritten by the reported results, so
                // a permission that was not part of this request counts as granted. For example,
                // if only CAMERA was requested and denied, the map holds one denied entry and the
                // toast appears.
                Map<String,Integer> perms = new HashMap<String, Integer>();
                perms.put(android.Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                perms.put(android.Manifest.permission.ACCESS_COARSE_LOCATION ,PackageManager.PERMISSION_GRANTED);
                perms.put(android.Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                perms.put(android.Manifest.permission.RECORD_AUDIO ,PackageManager.PERMISSION_GRANTED);
                perms.put(android.Manifest.permission.SEND_SMS ,PackageManager.PERMISSION_GRANTED);
                perms.put(android.Manifest.permission.WRITE_EXTERNAL_STORAGE ,PackageManager.PERMISSION_GRANTED);
                perms.put("com.zallalor.emergencyapp.permission.C2D_MESSAGE" ,PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_CONTACTS ,PackageManager.PERMISSION_GRANTED);

                // permissions and grantResults are parallel arrays of equal length, so index i
                // pairs each name with its result.
                for (int i=0;i<permissions.length;i++)
                    perms.put(permissions[i], grantResults[i]);

                if(perms.get(android.Manifest.permission.ACCESS_FINE_LOCATION)==PackageManager.PERMISSION_GRANTED
                        && perms.get(android.Manifest.permission.ACCESS_COARSE_LOCATION)==PackageManager.PERMISSION_GRANTED
                        && perms.get(android.Manifest.permission.CAMERA)==PackageManager.PERMISSION_GRANTED
                        && perms.get(android.Manifest.permission.RECORD_AUDIO)==PackageManager.PERMISSION_GRANTED
                        && perms.get(android.Manifest.permission.SEND_SMS)==PackageManager.PERMISSION_GRANTED
                        && perms.get(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED
                        && perms.get("com.zallalor.emergencyapp.permission.C2D_MESSAGE")==PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.READ_CONTACTS)==PackageManager.PERMISSION_GRANTED
                        ){
                    // all permissions granted

                }
                else{
                    Toast.makeText(MainActivity.this,"Some Permission is Denied",Toast.LENGTH_SHORT).show();
                }

            }break;
            default:{
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }


    /**
     * Using GoogleApiClient for continous updates
     */
    GoogleApiClient googleApiClient;
    /**
     * Continuous-update settings built by createLocationRequest; it must exist before
     * startLocationUpdates runs in onConnected.
     */
    LocationRequest locationRequest;

    @Override
    public void onConnectionSuspended(int cause) {

    }
    /**
     * SharedPreferences cannot store a double, so each coordinate is saved as its raw 64-bit
     * pattern and decoded with Double.longBitsToDouble in pictureCallback. apply() writes
     * asynchronously, so the callback thread is not blocked.
     */
    @Override
    public void onLocationChanged(final Location location) {
        Log.d("MainActivity", "Firing onLocationChanged.............................................." + location.toString());
        lastLocation = location;
        lastUpdateTime = DateFormat.getTimeInstance().format(new Date());
        SharedPreferences.Editor locationEditor = appPreferences.edit();
        locationEditor.putLong("Location_lat", Double.doubleToRawLongBits(lastLocation.getLatitude()));
        locationEditor.putLong("Location_lng", Double.doubleToRawLongBits(lastLocation.getLongitude()));
        locationEditor.apply();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

        Log.d("MainActivity", "Connection failed: " + connectionResult.toString());

    }
    // GoogleApiClient callback
    @Override
    public void onConnected(Bundle connectionHint) {
        Log.d("MainActivity", "onConnected - isConnected ...............: " + googleApiClient.isConnected());

        try {
            startLocationUpdates();
            // A separate request is built just for the settings check: high accuracy with a 30 s
            // interval and a 5 s fastest interval. It does not change the 1 s updates already
            // requested above.
            LocationRequest locationSettingsRequest = LocationRequest.create();
            locationSettingsRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationSettingsRequest.setInterval(30 * 1000L);
            locationSettingsRequest.setFastestInterval(5 * 1000L);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationSettingsRequest);
            // Asks Play services to show the settings dialog even if the user declined it before.
            builder.setAlwaysShow(true);
            PendingResult<LocationSettingsResult> result =
                    LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
            if(result!=null) {
                result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                    @Override
                    public void onResult(LocationSettingsResult result) {
                        final com.google.android.gms.common.api.Status status = result.getStatus();

                        // Only RESOLUTION_REQUIRED is acted on; success and the
                        // unchangeable-settings codes are ignored.
                        switch (status.getStatusCode()) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                try {

                                    // Show the resolution dialog; the result arrives in onActivityResult().
                                    if(status.hasResolution()) {
                                        // Request code 1000 is the value onActivityResult checks
                                        // to keep an accepted settings dialog away from the
                                        // Facebook handler.
                                        status.startResolutionForResult(MainActivity.this, 1000);
                                    }
                                } catch (IntentSender.SendIntentException e) {
                                    // Ignore the error
                                }
                                break;
                        }
                    }
                });
            }
        }catch (Exception e){
            // Any failure, such as a missing location permission, is only printed, so the activity
            // keeps running without location updates.
            e.printStackTrace();
        }

    }

    /**
     * Registers this activity as the LocationListener; the client must already be connected, which
     * is why onResume checks isConnected before calling it. The returned PendingResult is only
     * logged.
     */
    protected void startLocationUpdates() {
        Log.d("MainActivity", "Location update started ..............: "
                + LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this).toString());
    }

    /**
     * Asks for a high-accuracy fix about every second and accepts fixes as often as every half
     * second.
     */
    protected void createLocationRequest() {
        locationRequest = new LocationRequest();
        locationRequest.setInterval(1000L);
        locationRequest.setFastestInterval(500L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Returns true only on SUCCESS; any other code shows Play services' error dialog, with request
     * code 0, and returns false.
     */
    private boolean checkPlayServices() {

        int resultCode = com.google.android.gms.common.GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode == ConnectionResult.SUCCESS) {
            return true;
        } else {
            com.google.android.gms.common.GooglePlayServicesUtil.getErrorDialog(resultCode,this,0).show();
            return false;
        }
    }
    /**
     * Raw AsyncTask: the Parse query runs off the main thread in doInBackground, and the result is
     * handed to openInvitation on the main thread.
     */
    public class CheckInvitationTask extends AsyncTask{

        @Override
        protected Object doInBackground(Object[] params) {
            // onCreate executes the task with a Void[] array, so Java passes that array unchanged
            // as the varargs parameter and the cast holds.
            return findInvitation((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            openInvitation((ParseObject) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        /**
         * Looks up the first unreceived "Invitation" whose receiverContact matches the "contact"
         * value copied from the Parse user in onCreate. getFirst is a blocking network call and
         * throws ParseException when no row matches, so the method then returns null.
         */
        protected ParseObject findInvitation(Void ...arg){
            String receiverContact;
            receiverContact = defaultPreferences.getString("contact", null);
            Log.d("Invite", "receiverContact = " + receiverContact);

            ParseQuery query = ParseQuery.getQuery("Invitation");
            query.whereEqualTo("receiverContact", receiverContact);
            query.whereEqualTo("isReceived", false);


            ParseObject inv = null;
            try {
                inv = query.getFirst();
                Log.d("Invite","invitation found...");
                String senderName = inv.getString("senderName");
                String senderContact = inv.getString("senderContact");
                String receiverContat = inv.getString("receiverContact");
                String senderToken = inv.getString("senderToken");
                // The invitation is marked received before it is opened, so a later launch will
                // not find it again. The save runs in the background and its outcome is not
                // checked.
                inv.put("isReceived", true);
                inv.saveInBackground();

            } catch (ParseException e) {
                e.printStackTrace();
                Log.d("Invite","Invitation parse Object not fopund");
            }


            return inv;
        }

        /**
         * Runs on the main thread. A null invitation only logs; otherwise
         * InvitationNotificationActivity is started with the sender's details both as separate
         * extras and as a JSON string.
         */
        protected void openInvitation(ParseObject invitation){
            super.onPostExecute(invitation);
            Intent intent;
            if(invitation!=null) {
                intent = new Intent(MainActivity.this, InvitationNotificationActivity.class);
                String senderName = invitation.getString("senderName");
                String senderContact = invitation.getString("senderContact");
                String receiverContat = invitation.getString("receiverContact");
                String senderToken = invitation.getString("senderToken");
                intent.putExtra("senderName", senderName);
                // The topic extra carries the sender's name, the same value as "senderName".
                intent.putExtra("topicName", senderName);
                intent.putExtra("senderContact", senderContact);
                intent.putExtra("senderToken", senderToken);
                JSONObject jsonObject = new JSONObject();

                try {
                    jsonObject.put("senderNm", senderName);
                    jsonObject.put("senderCont", senderContact);
                    // The JSON uses the short keys "senderNm" and "senderCont", unlike the plain
                    // extras above.
                    intent.putExtra("com.parse.Data", jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                startActivity(intent);
            } else {
                Log.d("Invite", "Invitation parse Object is null");
            }



        }
    }

    static int failCount=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Both preference files are opened before anything that reads them, including the
        // invitation task and pictureCallback.
        super.onCreate(savedInstanceState);

        appPreferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        defaultPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        supportFragmentManager = getSupportFragmentManager();

        setContentView(R.layout.activity_main_new);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        // When a user is signed in, the profile fields are mirrored into default preferences, and
        // the current installation is attached to the user and saved in the background.
        ParseUser parseUser = ParseUser.getCurrentUser();
        if(parseUser==null){
            Log.d("Login","MainActivity  parse user is null");

        }else{
            Log.d("Login","MainActivity  parse user is not  null");
            Log.d("Login","MainActivity  parse user name = " + parseUser.getString("name"));

            //save to default preference
            SharedPreferences.Editor prefEditor = defaultPreferences.edit();
            String nm = parseUser.getString("name");
            String GCMToken = parseUser.getString("GCMToken");
            String contact = parseUser.getString("contact");
            String countryCode = parseUser.getString("c_code");
            String countryIso = parseUser.getString("c_codee");
            Number fid = parseUser.getLong("facebookId");

            prefEditor.putString("name", nm);
            prefEditor.putString("GCMToken", GCMToken);
            prefEditor.putString("contact", contact);
            prefEditor.putString("c_code", countryCode);
            prefEditor.putString("c_codee", countryIso);
            // getLong returns a primitive long that is boxed into fid and unboxed again here.
            prefEditor.putLong("facebookId", fid.longValue());
            Log.d("Login", "defaultSharedPreferences ...fid long value = " + fid.longValue());
            prefEditor.apply();
            parseUser.put("Installation",ParseInstallation.getCurrentInstallation());
            parseUser.saveInBackground();
        }

        // Links the installation back to the user, the reverse of the "Installation" field set
        // above; the callback only logs success or failure.
        if(ParseUser.getCurrentUser()!=null){
            ParseInstallation currentInstallation = ParseInstallation.getCurrentInstallation();
            currentInstallation.put("user", ParseUser.getCurrentUser());
            currentInstallation.saveInBackground(new SaveCallback() {
                @Override
                public void done(ParseException e) {
                    if(e==null){
                        Log.d("Installation" ,"MainActivity installation saved..");
                    }else{
                        e.printStackTrace();
                        Log.d("Installation" ,"MainActivity exception   "+e);
                    }

                }
            });

        }

        callbackManager = CallbackManager.Factory.create();

        // All three login callbacks are empty; registering them gives the callback manager a login
        // handler.
        com.facebook.login.LoginManager.getInstance().registerCallback(callbackManager, new com.facebook.FacebookCallback<com.facebook.login.LoginResult>() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(com.facebook.FacebookException exception) {
            }

            @Override
            public void onSuccess(com.facebook.login.LoginResult loginResult) {
            }
        });

        // Assumes a current Facebook access token exists; getPermissions is called on it directly.
        Set<String> permissionSet =  AccessToken.getCurrentAccessToken().getPermissions();

        Log.d("Facebook","Facebook permissions" +permissionSet.toString());

        List<String> facebookPermissions = Arrays.asList("publish_actions", "manage_pages", "publish_pages") ;

        // The three publishing permissions are compared against the granted set, and either branch
        // only logs.
        if(permissionSet.containsAll(facebookPermissions)){
            Log.d("Facebook","Facebook permissions all permissions already requested");
        }else {
            Log.d("Facebook","Facebook permissions.... requesting additional permissions");
        }

        // checking permissions
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){

            checkAndRequestPermissions();


        }

        // Missing "lat" or "lng" extras default to 10, and the dialog is shown only when a sender
        // name is present. FamilyLocationDialog is a platform DialogFragment, so it is shown
        // through getFragmentManager rather than the support manager.
        familyLocationReceiver= new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                Log.d("Family", "LocalBroadcastReceiver.... onReceive() fired... = ");
                String nm = intent.getStringExtra("senderName");
                String cn = intent.getStringExtra("senderContact");
                String date = intent.getStringExtra("date");
                Double lat = intent.getDoubleExtra("lat",10);
                Double lng = intent.getDoubleExtra("lng", 10);

                Log.d("Family", "LocalBroadcastReceiver.... update family loc data received...");
                Log.d("Family", "LocalBroadcastReceiver.... name = " + nm);
                Log.d("Family", "LocalBroadcastReceiver.... lat & lng  = " + lat + " , " + lng);
                if (nm!=null){
                    android.app.DialogFragment dialog = new FamilyLocationDialog();
                    Bundle bundle =new Bundle();
                    bundle.putDouble("lat",lat);
                    bundle.putDouble("lng",lng);
                    bundle.putString("name", nm);
                    bundle.putString("date", date);
                    dialog.setArguments(bundle);

                    dialog.show(getFragmentManager(), "Dialog");
                }
            }
        };




        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        navigationView = (NavigationView) findViewById(R.id.navigationView);
        // ColorStateList takes the first state spec that matches a view's state, so the order of
        // these rows decides which color applies. Here all four rows map to the same color.
        int[][] state = new int[][] {
                new int[] { -android.R.attr.state_enabled}, // disabled
                new int[] {android.R.attr.state_enabled}, // enabled
                new int[] {-android.R.attr.state_checked}, // unchecked
                new int[] { android.R.attr.state_pressed}  // pressed
        };

        int[] color = new int[] {
                Color.rgb(0,191,255),
                Color.rgb(0,191,255),
                Color.rgb(0,191,255),
                Color.rgb(0,191,255)
        };

        int[][] statelist = new int[][] {
                new int[] { -android.R.attr.state_enabled}, // disabled
                new int[] {android.R.attr.state_enabled}, // enabled
                new int[] {-android.R.attr.state_checked}, // unchecked
                new int[] { android.R.attr.state_pressed}  // pressed
        };

        int[] colorlist = new int[] {
                Color.rgb(0,191,255),
                Color.rgb(0,191,255),
                Color.rgb(0,191,255),
                Color.rgb(0,191,255)
        };

        ColorStateList iconlist = new ColorStateList(state, color);
        ColorStateList textlist = new ColorStateList(statelist, colorlist);

        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        // The home fragment is placed in the container on every creation, including recreation
        // after a configuration change.
        fragmentTransaction.replace(R.id.containerView, new MainActivityFragment()).commit();

        android.support.v7.app.ActionBarDrawerToggle drawerToggle = new android.support.v7.app.ActionBarDrawerToggle(
                this, drawerLayout,toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(drawerToggle);
        // syncState aligns the toolbar's drawer icon with the drawer's current open or closed
        // state.
        drawerToggle.syncState();

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // The drawer closes before any swap. Each id is tested in its own if, and at most
                // one can match a given item.
                drawerLayout.closeDrawers();
                if(menuItem.getItemId()== R.id.nav_item_profile){
                    fragmentManager.beginTransaction()
                            .replace(R.id.containerView, new MyProfileFragment()).commit();
                }

                if(menuItem.getItemId()== R.id.nav_item_home){
                    fragmentManager.beginTransaction()
                            .replace(R.id.containerView, new MainActivityFragment()).commit();
                }
                if(menuItem.getItemId() == R.id.nav_item_add){
                    fragmentManager.beginTransaction()
                            .replace(R.id.containerView, new AddNewMemberFragment()).commit();
                }
                if(menuItem.getItemId() == R.id.nav_item_users){
                    fragmentManager.beginTransaction()
                            .replace(R.id.containerView, new MembersListFragment()).commit();
                }
                if(menuItem.getItemId()== R.id.nav_item_map) {
                    fragmentManager.beginTransaction()
                            .replace(R.id.containerView,new FamilyMapFragment()).commit();
                }
                if(menuItem.getItemId()== R.id.nav_item_safeZones) {
                    fragmentManager.beginTransaction()
                            .replace(R.id.containerView,new SafeZonesFragment()).commit();
                }
                if(menuItem.getItemId()== R.id.nav_item_caretaker) {
                    fragmentManager.beginTransaction()
                            .replace(R.id.containerView,new CareTakersListFragment()).commit();
                }

                if(menuItem.getItemId()== R.id.nav_item_setting) {
                    Intent i = new Intent(MainActivity.this, SettingsNewActivity.class);
                    MainActivity.this.startActivity(i);
                }

                // Unlike Settings, Help finishes this activity after launching, so returning from
                // Help does not come back to this screen.
                if(menuItem.getItemId()== R.id.nav_item_help) {
                    Intent i = new Intent(MainActivity.this, HelpActivity.class);
                    MainActivity.this.startActivity(i);
                    finish();
                }

                // Returning false tells NavigationView not to mark the tapped item as selected.
                return false;
            }
        });

        CheckInvitationTask checkInvitationTask = new MainActivity.CheckInvitationTask();
        // The invitation check runs on each creation, after the profile has been copied to
        // preferences in the block above.
        checkInvitationTask.execute(new Void[0]);

        if(checkPlayServices()){
            System.out.println("google play services are available");

        }else{
            System.out.println("google play services are not available");

            android.widget.Toast.makeText(getApplicationContext(),"google play services are not available..Locations services will not work in your app ",android.widget.Toast.LENGTH_LONG).show();
            // finish() does not return from onCreate, so the location request and client setup
            // below still run when Play services are unavailable.
            finish();
        }
        // The request must exist before the client can connect, because onConnected passes it to
        // startLocationUpdates.
        createLocationRequest();

        if (googleApiClient == null) {
            // enableAutoManage with client id 0 binds the client to this activity's lifecycle;
            // connect is still called explicitly here and again in onStart.
            googleApiClient = new GoogleApiClient.Builder(getApplicationContext())
                    .enableAutoManage(this
                            , 0, this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
            googleApiClient.connect();
        }
    }
    int tickCount=0;

    Timer locationTimer = new Timer();
    int elapsedSeconds = 0;

    @Override
    public void onPause(){

        if(isReceiverRegistered){
            Log.d("Family", "LocalBroadcastReceiver....onPause()....already registered.. ");
            android.support.v4.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(familyLocationReceiver);
            Log.d("Family", "LocalBroadcastReceiver....onPause....unregistered.. ");
            isReceiverRegistered=false;
        }

        super.onPause();
        if (audioRecorder != null) {
            audioRecorder.release();
            audioRecorder = null;
        }
        // Releasing the back camera on pause frees it for other apps. Setting it to null makes
        // onEmergencyClick open it again on the next press.
        if(backCamera!=null) {
            backCamera.stopPreview();
            backCamera.release();
            backCamera = null;
        }


    }
    @Override
    public void onResume(){
        super.onResume();
        if(!isReceiverRegistered){
            Log.d("Family", "LocalBroadcastReceiver....onResume.....not registered.. ");
            // Only local broadcasts with the action "ReceivedFamilyLocation" reach the receiver.
            android.support.v4.content.LocalBroadcastManager.getInstance(this).registerReceiver(familyLocationReceiver, new IntentFilter("ReceivedFamilyLocation"));
            Log.d("Family", "LocalBroadcastReceiver....onResume.... registered.. ");
            isReceiverRegistered=true;
        }

        // Location updates are re-requested only if the client is already connected; otherwise
        // onConnected will request them once the connection completes.
        if (googleApiClient.isConnected()) {

            try {

                startLocationUpdates();

            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.d("MainActivity", "Location update resumed .....................");
        }
    }
    Timer autoStopTimer = new Timer();
    int recordingSeconds=0;


    /*
     * Take Photo using Camera
     */
    int photoCounter=0;

    public MediaRecorder videoRecorder = new MediaRecorder();
    MediaRecorder audioRecorder = null;



    /**
     * getDir creates the private "images" directory if needed; a file with the same name is
     * overwritten. Any write failure is logged and rethrown, and the stream is closed in finally
     * either way. Returns the file's absolute path for the database row.
     */
    private String saveImage(byte[] imageBytes,String fileName) throws IOException {

        ContextWrapper cw = new ContextWrapper(getApplicationContext());

        // app-private images directory
        File directory = cw.getDir("images", Context.MODE_PRIVATE);
        File mypath=new File(directory,fileName);

        FileOutputStream fos = null;
        try {

            fos = new FileOutputStream(mypath);

            try{
                fos.write(imageBytes);
                Log.d("Image", "image saved to local storage");
            }catch (Exception e){
                Log.d("Image","Failed to save image lo local storage");
                e.printStackTrace();
                throw e;
            }
        } catch (Exception e) {
            Log.d("Image","Failed to save image lo local storage");
            e.printStackTrace();
            throw e;
        } finally {
            if (fos != null) fos.close();

        }
        Log.d("Image","image files directory Path : "+directory.getAbsolutePath());
        return mypath.getAbsolutePath();
    }


    /**
     * Called by the camera after takePicture. It names, saves and records the JPEG bytes, tagging
     * them with the best available location. Failures are only logged, so the "Captured" toast
     * from onEmergencyClick has already been shown regardless of the outcome.
     */
    Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {

            String photoName;

            System.out.println("photo size  = " + data.length);
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS");
            // Millisecond precision in the name keeps rapid successive captures from overwriting
            // one another's files.
            photoName = "Em_" + df.format(new Date()) + ".jpeg";

            // Counts photos taken by this activity instance and is stored as each row's count
            // index; it starts again at 0 when the activity is recreated.
            photoCounter += 1;

            double lat = 0;
            double lon = 0;

            // Both identifiers come from "MyPref" and are null when those keys were never written.
            String installationId = appPreferences.getString("GeoXmanInstallation", null);
            String parseUserName = appPreferences.getString("ParseUserName",null);
            Log.d("Thread","Image insta id = " +installationId);
            Log.d("ParseUser","ParseUserName = " +parseUserName);

            // Without a live fix, code 2 shows a location warning, and the coordinates saved by
            // onLocationChanged are used instead. If no fix was ever saved, the default bits 0
            // decode to 0.0 for both.
            if (lastLocation==null) {
                Message msg = toastHandler.obtainMessage();
                msg.arg1 =2;
                toastHandler.sendMessage(msg);
                // fall back to the last location saved in preferences
                lat = Double.longBitsToDouble(appPreferences.getLong("Location_lat", 0));
                lon = Double.longBitsToDouble(appPreferences.getLong("Location_lng", 0));
            } else {
                lat = lastLocation.getLatitude();
                lon = lastLocation.getLongitude();
            }
            try {
                String imagePath = "";
                imagePath=saveImage(data, photoName);
                Log.d("Image","Image Path = "+imagePath);
                DatabaseHelper database = new DatabaseHelper(getApplicationContext());
                Calendar calendar = Calendar.getInstance();
                // The timestamp is rendered in GMT with Locale.US month names, so it is
                // independent of the device's zone and language.
                TimeZone timeZone = TimeZone.getTimeZone("GMT");
                calendar.setTimeZone(timeZone);
                String dateStr = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss",
                        Locale.US).format(calendar.getTime());
                MapMarker marker = new MapMarker();
                marker.setImageName(photoName);
                marker.setLatitude(lat);
                marker.setLongitude(lon);
                marker.setDate(dateStr);
                marker.setImagePath(imagePath);
                // Each row is inserted with status "pending".
                marker.setStatus("pending");
                marker.setCountIndex(photoCounter);
                marker.setInstallationId(installationId);
                marker.setUserName(parseUserName);
                database.insertImage(marker);


            } catch (Exception e) {

                Log.d("Image","Failed to save photo to local storage");
                e.printStackTrace();
            }

        }
    };
    /**
     * Default constructor binds the handler to the thread that creates the activity, its main
     * thread.
     */
    private Handler uiHandler = new android.os.Handler();


    int smsCount =0, audioCount=0,videoCount=0;
    String[] alertTypes = {"sms","location","tw","fb","image","video","audio"};


    /**
     * Turns numeric codes in arg1 into short toasts on the main thread, so callbacks from any
     * thread can send a message instead of touching the UI. Codes outside 1 to 17 show nothing; 11
     * and 14 show the same text, as do 7 and 16.
     */
    private final Handler toastHandler = new Handler() {

        @Override

        public void handleMessage(Message msg) {

            if (msg.arg1 == 1){
                android.widget.Toast.makeText(getApplicationContext(), "Unable to get Address",Toast.LENGTH_SHORT).show();
            }else if(msg.arg1 ==2) {
                android.widget.Toast.makeText(getApplicationContext(), "Unable to get your location. try again",Toast.LENGTH_SHORT).show();
            }else if(msg.arg1 ==3) {
                android.widget.Toast.makeText(getApplicationContext(), "Location Updated",Toast.LENGTH_SHORT).show();

            }else if(msg.arg1 ==4) {
                android.widget.Toast.makeText(getApplicationContext(), "Unable to update location.",Toast.LENGTH_SHORT).show();

            }else if(msg.arg1 ==5) {
                android.widget.Toast.makeText(getApplicationContext(), "Plz close app and try again", Toast.LENGTH_SHORT).show();

            }else if(msg.arg1 ==6) {
                android.widget.Toast.makeText(getApplicationContext(), "Failed to connect to camera service", Toast.LENGTH_SHORT).show();

            }else if(msg.arg1 ==7) {
                android.widget.Toast.makeText(getApplicationContext(), "You are not connected to internet", Toast.LENGTH_SHORT).show();

            }else if(msg.arg1 ==8) {
                android.widget.Toast.makeText(getApplicationContext(), "Captured", Toast.LENGTH_SHORT).show();

            }else if(msg.arg1 ==9) {
                android.widget.Toast.makeText(getApplicationContext(), "Audio Recording Started", Toast.LENGTH_SHORT).show();
            }else if(msg.arg1 ==10) {
                android.widget.Toast.makeText(getApplicationContext(), "Audio Recording Completed", Toast.LENGTH_SHORT).show();
            }else if(msg.arg1 ==11) {
                android.widget.Toast.makeText(getApplicationContext(), "SMS Sent", Toast.LENGTH_SHORT).show();
            }
            else if(msg.arg1 ==12) {

                android.widget.Toast.makeText(getApplicationContext(), "Video Recording Started", Toast.LENGTH_SHORT).show();
            }
            else if(msg.arg1 ==13) {
                android.widget.Toast.makeText(getApplicationContext(), "Video Recording Completed", Toast.LENGTH_SHORT).show();
            }
            else if(msg.arg1 ==14) {
                android.widget.Toast.makeText(getApplicationContext(), "SMS Sent", Toast.LENGTH_SHORT).show();
            }else if(msg.arg1 ==15) {
                android.widget.Toast.makeText(getApplicationContext(), "Failed to send sms", Toast.LENGTH_SHORT).show();
            }
            else if(msg.arg1 ==16) {
                android.widget.Toast.makeText(getApplicationContext(), "You are not connected to internet", Toast.LENGTH_SHORT).show();
            }else if(msg.arg1 ==17) {
                android.widget.Toast.makeText(getApplicationContext(), "Video Recording Cancelled", Toast.LENGTH_SHORT).show();

            }

        }

    };

    private android.hardware.Camera frontCamera;
    private android.hardware.Camera backCamera;

    /**
     * Both callbacks are empty, so geofence results that reach this listener have no effect here.
     */
    private GeofenceController.Callback geofenceListener = new GeofenceController.Callback() {
        @Override
        public void onSuccess() {

        }

        @Override
        public void onFailure() {

        }
    };
    static int retryCount = 0;
    private final int permissionRequestCode =124;

    /**
     * Each press restarts the same service. The photo is taken asynchronously, so this method
     * returns before pictureCallback runs.
     */
    public void onEmergencyClick(View v){
        Log.d("GCM","onEmergencyClcik");
        // The press starts the continuous location updates and takes one photo with the back
        // camera; pictureCallback stores it as a pending image row.
        startService(new Intent(this, ContinuousLocationUpdateService.class));
        Message msg = toastHandler.obtainMessage();
        try {
            if (backCamera == null) {
                // Camera.open() returns the first back-facing camera, or null when none exists; a
                // null then fails on the next call, and the catch shows code 6.
                backCamera = Camera.open();
                // A picture needs a preview target; this one is never shown.
                backCamera.setPreviewTexture(new android.graphics.SurfaceTexture(0));
            }
            // takePicture requires an active preview, so startPreview must come first.
            backCamera.startPreview();
            backCamera.takePicture(null, null, pictureCallback);
            // Code 8 means the capture was started, not that the photo was saved.
            msg.arg1 = 8;
        } catch (Exception e) {
            Log.d("Image", "Unable to take photo: " + e);
            msg.arg1 = 6;
        }
        toastHandler.sendMessage(msg);
    }

    @Override
    public void onStop(){
        super.onStop();
        Log.d("MainActivity", "onStop fired ..............");
        // Disconnecting stops the fused location updates registered with this client; onStart
        // connects again, and onConnected then re-requests them.
        googleApiClient.disconnect();
        Log.d("MainActivity", "isConnected ...............: " + googleApiClient.isConnected());
        if(autoStopTimer!=null){
            autoStopTimer.cancel();
        }

    }
    @Override
    public void onStart(){
        // Reconnecting here makes onConnected run again, which requests location updates and
        // checks location settings once more.
        super.onStart();
        Log.d("MainActivity", "onStart fired ..............");
        googleApiClient.connect();

    }

    @Override
    protected void onDestroy(){
        // Stops the background location service started by the emergency press, so it does not
        // outlive this activity.
        super.onDestroy();
        Intent serviceIntent = new Intent(this, ContinuousLocationUpdateService.class);
        stopService(serviceIntent);
        locationTimer.cancel();
    }





    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // results other than an accepted location settings dialog go to the Facebook utils
        if(resultCode != RESULT_OK || requestCode != 1000){
            // For example, request 1000 with RESULT_CANCELED still reaches the Facebook handler;
            // only an accepted settings dialog is kept from it.
            Log.d("Facebook","FacebookParseUtils onActivity result");
            ParseFacebookUtils.onActivityResult(requestCode, resultCode, data);
        }
    }



    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        // Each open camera reads its current parameters and writes them back unchanged. Either
        // camera being null shows a toast and finishes the activity, so finish() can be called
        // twice in one pass.
        if(frontCamera!=null){
            try {
                android.hardware.Camera.Parameters par = frontCamera.getParameters();

                frontCamera.setParameters(par);
            } catch (Exception e) {
                Log.d("ImageUpdate","CategoryTab : unable to connect to camera service");
                System.out.println(e);
            }

        }else{
            Toast.makeText(getApplicationContext(), "Camera not available!", Toast.LENGTH_LONG).show();
            finish();
        }
        if(backCamera!=null){
            try {
                android.hardware.Camera.Parameters par = backCamera.getParameters();

                backCamera.setParameters(par);
            } catch (Exception e) {
                Log.d("ImageUpdate","CategoryTab : unable to connect to camera service");
                System.out.println(e);
            }
        }else{
            Toast.makeText(getApplicationContext(), "Camera not available!", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Releases whichever cameras are open when the preview surface goes away.
        if(frontCamera!=null) {
            frontCamera.release();
        }
        if(backCamera!=null) {
            backCamera.release();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the notifications action is handled here; every other item goes to the superclass.
        if(item.getItemId() == R.id.action_notifications) {
            startActivity(new Intent(MainActivity.this,AllNotificationsActivity.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The default back behaviour is never invoked, so back never pops the back stack. It either
     * swaps a fragment into the container or, when exitOnBack is set, finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if(inSafeZoneMode){
            fragmentManager.beginTransaction().replace(R.id.containerView,
                    new FamilyMapFragment()).commit();
        }else{
            if(!exitOnBack){
                fragmentManager.beginTransaction().replace(R.id.containerView,
                        new MainActivityFragment()).commit();
            }else
                finish();
        }
    }
}
