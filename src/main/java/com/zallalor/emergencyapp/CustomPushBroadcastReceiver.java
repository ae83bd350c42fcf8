/*
 * Handles Parse push broadcasts by parsing the JSON string in the "com.parse.Data" extra and
 * dispatching on its "notificationID" field. Depending on that ID, a push is relayed in-process
 * through LocalBroadcastManager, stored through DatabaseHelper, turned into a geofence or a
 * geofence removal, used to start FamilyLocationUpdateService, or shown as a system notification.
 * Branches that notify first write the notificationTitle and notificationText fields, which
 * showNotification then reads, so those fields are state shared between onPushReceive and
 * showNotification. A JSONException from a malformed payload or a missing field is caught and
 * printed, and that ends the handling of the push.
 */
package com.zallalor.emergencyapp;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.gson.Gson;
import com.zallalor.emergencyapp.activity.FamilyLocationNotificationActivity;
import com.zallalor.emergencyapp.activity.InvitationNotificationActivity;
import com.zallalor.emergencyapp.activity.MainActivity;
import com.zallalor.emergencyapp.backgroundservices.FamilyLocationUpdateService;
import com.zallalor.emergencyapp.geofence.GeofenceConstants;
import com.zallalor.emergencyapp.geofence.GeofenceController;
import com.zallalor.emergencyapp.geofence.GeofenceData;
import com.zallalor.emergencyapp.model.DatabaseHelper;
import com.zallalor.emergencyapp.model.DeviceLocation;
import com.zallalor.emergencyapp.model.PlaceRecord;
import com.parse.ParseAnalytics;
import com.parse.ParsePushBroadcastReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomPushBroadcastReceiver extends ParsePushBroadcastReceiver {

    /**
     * Title and body read by showNotification. Because they are instance fields, a value set by
     * one branch stays on this receiver instance until another branch overwrites it, so any branch
     * that calls showNotification must set both first.
     */
    String notificationTitle = "";
    String notificationText = "";

    @Override
    protected void onPushReceive(Context context, Intent intent) {
        super.onPushReceive(context, intent);
        Log.d("Notification", "CustomPushBroadcastReceiver : onPushReceive() fired.....");
        ParseAnalytics.trackAppOpened(intent);
        Log.d("Notification", "CustomPushBroadcastReceiver : notifi. data = " + intent.getStringExtra("com.parse.Data"));

        System.out.println(intent.getStringExtra("com.parse.Data"));
        try {
            // Invalid JSON or a missing "notificationID" throws a JSONException that the outer
            // catch handles, so none of the branches below runs.
            JSONObject jsonObject = new JSONObject(intent.getStringExtra("com.parse.Data"));
            String notificationID = jsonObject.getString("notificationID");


            // IDs are compared with equalsIgnoreCase, so "accept" and "ACCEPT" both match. An ID
            // that matches none of the branches is ignored.
            if (notificationID.equalsIgnoreCase("Accept")) {
                //Accept
                try {
                    String name = jsonObject.getString("senderNm");
                    String contact = jsonObject.getString("senderCont");
                    // The new member is announced only to receivers registered with
                    // LocalBroadcastManager for the "ReceivedNewMember" action in this process.
                    // Nothing is stored or shown in this branch.
                    Intent i = new Intent("ReceivedNewMember");
                    // data you pass here will be received in broadcast
                    i.putExtra("senderName", name);
                    i.putExtra("senderContact", contact);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (notificationID.equalsIgnoreCase("invitation")) {

                //Invitation
                try {
                    String name = jsonObject.getString("senderNm");
                    Intent intentOpen = new Intent(context, InvitationNotificationActivity.class);
                    // All extras of the push intent are copied, including the raw "com.parse.Data"
                    // JSON, so the full payload travels with the InvitationNotificationActivity
                    // intent.
                    intentOpen.putExtras(intent.getExtras());
                    // The sender's name becomes the title and the text is fixed.
                    // showAlertNotification takes both as arguments and does not read the
                    // notificationTitle or notificationText fields.
                    showAlertNotification(context, name, "You have new request", intentOpen);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (notificationID.equalsIgnoreCase("creategeofenceparse")) {

                //createGeofence
                notificationTitle = "createGeofence Notification";
                Log.d("SafeZone", "Create Geofence notification received.....");
                try {
                    String createdBy = jsonObject.getString("createdBy");
                    String createdFor = jsonObject.getString("createdFor");
                    double lat = jsonObject.getDouble("lat");
                    double lng = jsonObject.getDouble("lng");
                    String geofenceName = jsonObject.getString("zoneName");
                    String address = jsonObject.getString("address");
                    String geofenceID = jsonObject.getString("geofenceID");

                    Log.d("SafeZone", "MyGCMListener : createdBy =" + createdBy);
                    Log.d("SafeZone", "MyGCMListener : createdFor =" + createdFor);
                    Log.d("SafeZone", "MyGCMListener : lat =" + lat);
                    Log.d("SafeZone", "MyGCMListener : lng =" + lng);
                    Log.d("SafeZone", "MyGCMListener : geofenceID =" + geofenceID);
                    Log.d("SafeZone", "MyGCMListener : creating geofence ....... =");


                    // The geofence is built from payload fields, with two exceptions: the radius
                    // is always 500.0F whatever the sender sent, and the payload's "address"
                    // string is stored in zoneKind.
                    GeofenceData addGeofenceData = new GeofenceData();
                    addGeofenceData.geofenceId = geofenceID;
                    addGeofenceData.name = geofenceName;
                    addGeofenceData.latitude = lat;
                    addGeofenceData.longitude = lng;
                    addGeofenceData.radius = 500.0F;
                    addGeofenceData.zoneKind = address;
                    addGeofenceData.createdFor = createdFor;
                    addGeofenceData.createdBy = createdBy;

                    // The controller singleton is initialised with this context right before
                    // addGeofence on every such push. The outcome goes to geofenceCallback.
                    GeofenceController.getInstance().init(context);
                    GeofenceController.getInstance().addGeofence(addGeofenceData, geofenceCallback);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (notificationID.equalsIgnoreCase("removegeofenceparse")) {

                //removeGeofence
                notificationTitle = "Geofence Removed";
                Log.d("SafeZone", "GeofenceRemove notification received.....");
                try {
                    String geofenceID = jsonObject.getString("geofenceID");

                    Log.d("SafeZone", "MyGCMListener : remove geofence id =" + geofenceID);

                    // deleteSafeZoneByGeofenceId returns a count, and a result above zero is
                    // logged as success. The shared-preferences cleanup below runs whatever the
                    // count is.
                    int i = new DatabaseHelper(context.getApplicationContext()).deleteSafeZoneByGeofenceId(geofenceID);
                    if (i > 0) {
                        Log.d("SafeZone", "MyGCMListener : removeGeofence    Geofence removed from database res = " + i);
                    } else {
                        Log.d("SafeZone", "MyGCMListener : removeGeofence    failed to remove Geofence from database res = " + i);
                    }

                    //Remove geofence from shared preference
                    geofencePrefs = context.getApplicationContext().getSharedPreferences(GeofenceConstants.SharedPrefs.prefsName, Context.MODE_PRIVATE);
                    gson = new Gson();
                    geofences = new ArrayList<>();
                    Map<String, ?> keys = geofencePrefs.getAll();
                    // Each stored geofence is collected into geofences. The one whose geofenceId
                    // equals the pushed ID is removed from both the list and the preferences,
                    // under the key equal to that geofenceId, so afterwards geofences holds only
                    // the non-matching entries. apply() writes the removal asynchronously.
                    for (Map.Entry<String, ?> entry : keys.entrySet()) {
                        String json = (geofencePrefs.getString(entry.getKey(), null));
                        GeofenceData _geofenceData = gson.fromJson(json, GeofenceData.class);
                        geofences.add(_geofenceData);
                        if (_geofenceData.geofenceId.equals(geofenceID)) {
                            SharedPreferences.Editor editor = geofencePrefs.edit();
                            int index = geofences.indexOf(_geofenceData);
                            editor.remove(_geofenceData.geofenceId);
                            geofences.remove(index);
                            editor.apply();
                            Log.d("SafeZone", "MyGCMListener : removeGeofence    Geofence removed from defaultSharedPreferences  = ");
                        } else {
                            Log.d("SafeZone", "MyGCMListener : removeGeofence    Geofence id not matching  ");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (notificationID.equalsIgnoreCase("geofenceenterleaveparse")) {

                //geofenceEnterLeave
                notificationTitle = "SafeZone";
                Log.d("SafeZone", "GeofenceEnterLeave notification received.....");
                try {
                    String createdFor = jsonObject.getString("createdFor");
                    double lat = jsonObject.getDouble("lat");
                    double lng = jsonObject.getDouble("lng");
                    String geofenceName = jsonObject.getString("geofenceName");
                    String arriveLeave = jsonObject.getString("arriveLeave");
                    String time = jsonObject.getString("time");
                    String geoFenceID = jsonObject.getString("geoFenceID");

                    Log.d("SafeZone", "MyGCMListener : userName =" + createdFor);
                    Log.d("SafeZone", "MyGCMListener : lat =" + lat);
                    Log.d("SafeZone", "MyGCMListener : lng =" + lng);
                    Log.d("SafeZone", "MyGCMListener : zoneName =" + geofenceName);
                    Log.d("SafeZone", "MyGCMListener : arriveLeave =" + arriveLeave);
                    Log.d("SafeZone", "MyGCMListener : time =" + time);
                    Log.d("SafeZone", "MyGCMListener : geofenceID  =" + geoFenceID);


                    // The location is recorded through insertFamilyLocation whether or not the
                    // safe zone is active. Only the notification row and the alert depend on the
                    // active flag.
                    DatabaseHelper db = new DatabaseHelper(context.getApplicationContext());

                    final PlaceRecord placeRecord = new PlaceRecord();
                    placeRecord.setName(createdFor);
                    placeRecord.setDate(time);
                    placeRecord.setLatitude(lat);
                    placeRecord.setLongitude(lng);
                    db.insertFamilyLocation(placeRecord);

                    Intent intentOpen = new Intent(context, MainActivity.class);

                    // Any value other than "arrive" (in any case) counts as leaving. For example,
                    // createdFor "Dad" and geofenceName "Home" give "Dad is at Home" for arrive
                    // and "Dad left Home" for anything else.
                    if (arriveLeave.equalsIgnoreCase("arrive")) {
                        notificationText = createdFor + " is at " + geofenceName;
                    } else {
                        notificationText = createdFor + " left " + geofenceName;
                    }

                    // getSafeZoneActive returns the flag as a string, and only "true" in any case
                    // enables the notification. An inactive zone still gets its location row but
                    // no notification row and no alert.
                    String isActive = db.getSafeZoneActive(geoFenceID);

                    if (isActive.equalsIgnoreCase("true")) {
                        Log.d("Invite", "Safezone EnterLeave isActive status is true....displaying notification  ");
                        DeviceLocation deviceLocation = new DeviceLocation();
                        // The type tag separates these rows from the "FamilyLocation" rows
                        // written below.
                        deviceLocation.setType("GeofenceEnterLeave");

                        deviceLocation.setName(createdFor);
                        deviceLocation.setDateTime(time);
                        deviceLocation.setTitle(notificationText);

                        deviceLocation.setLatitude(lat);
                        deviceLocation.setLongitude(lng);
                        long dbInsert = db.insertNotification(deviceLocation);
                        Log.d("Invite", "Safezone EnterLeave inserted to Notification Table  " + dbInsert);
                        // The title is the "SafeZone" set at the top of this branch and the text
                        // is the arrive/leave sentence. showNotification adds the raw JSON as the
                        // "data" extra of the MainActivity intent.
                        showNotification(context, intentOpen, jsonObject.toString());
                    } else {
                        //Not active
                        Log.d("Invite", "Safezone EnterLeave isActive status is false  ");
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (notificationID.equalsIgnoreCase("FamilyLocationUpdate")) {
                notificationTitle = "New Family Location Update";
                notificationText = "New emergency Location update";
                //familyLocationUpdate
                Log.d("Invite", "GCM family location notification received");
                try {
                    String senderName = jsonObject.getString("senderName");
                    double lat = jsonObject.getDouble("lat");
                    double lng = jsonObject.getDouble("lng");
                    String date = jsonObject.getString("date");
                    String senderContact = jsonObject.getString("senderContact");

                    Log.d("Invite", "GCM family location notification received     jsonObject  = " + jsonObject.toString());
                    Log.d("Invite", "GCM family location notification received     nm = " + senderName);
                    Log.d("Invite", "GCM family location notification received     lat" + lat);
                    Log.d("Invite", "GCM family location notification received      lng " + lng);
                    Log.d("Invite", "GCM family location notification received      date " + date);
                    Log.d("Invite", "GCM family location notification received      contact " + senderContact);

                    DatabaseHelper db = new DatabaseHelper(context);

                    final PlaceRecord placeRecord = new PlaceRecord();
                    placeRecord.setName(senderName);
                    placeRecord.setContact(senderContact);
                    placeRecord.setDate(date);
                    placeRecord.setLatitude(lat);
                    placeRecord.setLongitude(lng);
                    // The same location is written twice: once as a family location record with
                    // the contact, and once as a "FamilyLocation" notification row titled with the
                    // sender's name.
                    db.insertFamilyLocation(placeRecord);

                    DeviceLocation deviceLocation = new DeviceLocation();
                    deviceLocation.setType("FamilyLocation");
                    deviceLocation.setName(senderName);
                    deviceLocation.setDateTime(date);
                    deviceLocation.setTitle("Location update from " + senderName);
                    deviceLocation.setLatitude(lat);
                    deviceLocation.setLongitude(lng);
                    long dbInsert = db.insertNotification(deviceLocation);
                    Log.d("Invite", "Family location inserted to Notification Table  " + dbInsert);

                    // Name, coordinates, date and contact go into separate extras so
                    // FamilyLocationNotificationActivity gets them without parsing.
                    // showNotification also adds the raw JSON as "data".
                    Intent intentOpen = new Intent(context, FamilyLocationNotificationActivity.class);
                    intentOpen.putExtra("name", senderName);
                    intentOpen.putExtra("lat", lat);
                    intentOpen.putExtra("lng", lng);
                    intentOpen.putExtra("date", date);
                    intentOpen.putExtra("contact", senderContact);
                    // The title set at the start of this branch is replaced with the sender's name
                    // before the notification is shown. The text stays "New emergency Location
                    // update".
                    notificationTitle = senderName;

                    showNotification(context, intentOpen, jsonObject.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (notificationID.equalsIgnoreCase("UpdateUserLocationRequest")) {
                //UpdateLocationService
                notificationTitle = "UpdateLocationService";
                Log.d("Family", "GCM update family location notification received");
                try {
                    final String senderName = jsonObject.getString("senderName");
                    String senderContact = jsonObject.getString("senderContact");
                    notificationText = senderName + " needs your current location.....";

                    // The request is handed to FamilyLocationUpdateService with the requester's
                    // contact and name. This branch updates the title and text fields but posts no
                    // notification itself.
                    Intent serviceIntent = new Intent(context, FamilyLocationUpdateService.class);
                    serviceIntent.putExtra("contact", senderContact);
                    serviceIntent.putExtra("name", senderName);
                    context.startService(serviceIntent);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (notificationID.equalsIgnoreCase("ReceiveFamilyLoc")) {

                notificationTitle = "ReceivedFamilyLocation";
                //updateFamilyLocation
                Log.d("Family", "GCM update family location notification received");
                try {
                    String senderName = jsonObject.getString("senderName");
                    String senderContact = jsonObject.getString("senderContact");
                    String date = jsonObject.getString("date");
                    double lat = jsonObject.getDouble("lat");
                    double lng = jsonObject.getDouble("lng");

                    Log.d("Family", "ReceivedFamilyLocation nm = " + senderName);
                    Log.d("Family", "ReceivedFamilyLocation senderContactt = " + senderContact);

                    // Unlike FamilyLocationUpdate, this branch stores the location and relays it
                    // through a local broadcast. It adds no notification row and posts no system
                    // notification.
                    DatabaseHelper db = new DatabaseHelper(context);

                    final PlaceRecord placeRecord = new PlaceRecord();
                    placeRecord.setName(senderName);
                    placeRecord.setContact(senderContact);
                    placeRecord.setDate(date);
                    placeRecord.setLatitude(lat);
                    placeRecord.setLongitude(lng);
                    db.insertFamilyLocation(placeRecord);


                    Intent i = new Intent("ReceivedFamilyLocation");
                    // data you pass here will be received in broadcast
                    i.putExtra("senderName", senderName);
                    i.putExtra("senderContact", senderContact);
                    i.putExtra("lat", lat);
                    i.putExtra("lng", lng);
                    i.putExtra("date", date);
                    notificationText = " Got family location from " + senderName;
                    // sendBroadcast returns false when no receiver is registered for
                    // "ReceivedFamilyLocation". The database row written above is kept either way.
                    boolean localBroadcastSend = LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                    Log.d("Family", "localBroadcast sent = " + localBroadcastSend);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Working state for the removegeofenceparse branch. All three are reassigned on each such
     * push.
     */
    SharedPreferences geofencePrefs;
    private Gson gson;
    private List<GeofenceData> geofences;
    /**
     * Passed to addGeofence. Both handlers are empty, so success and failure lead to the same
     * result here.
     */
    private GeofenceController.Callback geofenceCallback = new GeofenceController.Callback() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onFailure() {
        }
    };


    /**
     * Adds the payload JSON to the intent as the "data" extra, wraps the intent in a
     * PendingIntent, and posts a notification. The notification uses the current notificationTitle
     * and notificationText fields and the default notification sound, and a tap dismisses it.
     */
    public void showNotification(Context context, Intent intent, String jsonData) {

        // The request code also serves as the notification ID. It is the hash of "a" plus the
        // current time in milliseconds, so pushes in different milliseconds almost always get
        // separate notifications and PendingIntents, while two pushes in the same millisecond
        // share an ID and the second replaces the first.
        final int requestCode = ("a" + System.currentTimeMillis()).hashCode();
        intent.putExtra("data", jsonData);
        // FLAG_ONE_SHOT lets this PendingIntent fire only once.
        PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_ONE_SHOT);
        Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(notificationTitle)
                .setContentText(notificationText)
                .setAutoCancel(true)
                .setSound(alert)
                .setContentIntent(contentIntent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(requestCode, builder.build());
    }

    /**
     * Works like showNotification but takes the title and text as arguments and adds no "data"
     * extra. It also sets setOnlyAlertOnce, so reposting under the same ID would not sound again.
     */
    public void showAlertNotification(Context context, String title, String message, Intent intent) {
        final int requestCode = ("a" + System.currentTimeMillis()).hashCode();
        PendingIntent pIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_ONE_SHOT);

        Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(alert)
                .setOnlyAlertOnce(true)
                .setContentIntent(pIntent);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(requestCode, mBuilder.build());
    }

    @Override
    public void onPushOpen(Context context, Intent intent) {
        super.onPushOpen(context, intent);
        Log.d("Notification", "CustomBroadcastRecriver : onPushOpen() Fired.....");
        ParseAnalytics.trackAppOpened(intent);
        System.out.println(intent.getStringExtra("com.parse.Data"));
        try {
            JSONObject jsonObject = new JSONObject(intent.getStringExtra("com.parse.Data"));
            String notificationID = jsonObject.getString("notificationID");
            // Unlike onPushReceive, the ID here is compared case-sensitively with equals.
            if (notificationID.equals("chatMessage")) {
                String objectId = jsonObject.getString("parseObjectID");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * The base onReceive routes the intent by its action to onPushReceive or onPushOpen. This
     * override adds only logging and a trackAppOpened call around that dispatch, so for a push
     * that reaches those handlers trackAppOpened runs twice.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        Log.d("Notification", "CustomPushBroadcastReceiver : onReceive() fired.....");
        ParseAnalytics.trackAppOpened(intent);

        Log.d("Notification", "CustomPushBroadcastReceiver : notifi. data = " + intent.getStringExtra("com.parse.Data"));

    }
}
