/*
 * Shows a family invitation that arrived as a Parse push payload and sends the user's answer back
 * through Parse. onCreate parses the sender name and contact from the "com.parse.Data" JSON extra
 * and fills the text. Accept first queries CareTakers for an existing link between this user's
 * stored contact and the sender, and sends an acceptance only when it finds none. Reject sends a
 * rejection straight away. Both answers go through sendInvitationResponse, which saves one object
 * and closes the screen on success.
 */
package com.zallalor.emergencyapp.activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zallalor.emergencyapp.R;
import com.zallalor.emergencyapp.model.ContactRecord;
import com.zallalor.emergencyapp.model.DatabaseHelper;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;
import com.parse.GetCallback;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class InvitationNotificationActivity extends AppCompatActivity {

    String senderName;
    String topic;
    String token;
    String senderGcmToken;
    String senderContact;
    TextView nameText;
    TextView contactText;
    ProgressDialog acceptProgress;
    ProgressDialog requestProgress;
    Button acceptButton;
    Button rejectButton;
    /**
     * Default shared preferences; they supply this user's own name and contact, which serve as the
     * sender of every response.
     */
    SharedPreferences prefs;
    JSONObject requestData;

    /**
     * Saves one ParseObject to "InvitationRequestsAccept" when action is exactly "Accept", and to
     * "InvitationRequestsReject" for any other action. The contact and name arguments are stored
     * as given. Callers here pass this user as the sender and the invitation's sender as the
     * receiver, so the roles are the reverse of the push payload's.
     */
    public void sendInvitationResponse(String action, final String senderContact, final String senderName, final String receiverContact, final String receiverName, final boolean isReceived){
        requestProgress.setMessage("sending request...");
        // Dismissed in the save callback on both success and failure.
        requestProgress.show();

        ParseObject request;
        if(action.equals("Accept"))
            request = new ParseObject("InvitationRequestsAccept");
        else
            request = new ParseObject("InvitationRequestsReject");

        request.put("senderContact", senderContact);
        request.put("senderName", senderName);
        request.put("receiverContact", receiverContact);
        request.put("receiverName", receiverName);
        // isReceived is false at every call in this class.
        request.put("isReceived", isReceived);

        request.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                requestProgress.dismiss();
                // A successful save ends the screen; a failed one leaves it open with the buttons
                // still usable.
                if (e == null)
                {
                    Toast.makeText(InvitationNotificationActivity.this, "Submitted", Toast.LENGTH_SHORT).show();
                    InvitationNotificationActivity.this.finish();

                }
                else{
                    e.printStackTrace();
                    Throwable cause = e.getCause();
                    // Only timeouts and refused connections get a toast; any other failure shows
                    // nothing beyond the stack trace.
                    if(cause instanceof SocketTimeoutException){
                        // runOnUiThread posts the toast to the main thread, so it appears
                        // whichever thread runs the callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(InvitationNotificationActivity.this,"Internal Server Error", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    if(cause instanceof ConnectException){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(InvitationNotificationActivity.this,"Network Error", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }
        });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation_notification);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        requestProgress = new ProgressDialog(this);

        try {
            // The push body is a JSON string under this extra. A JSONException on senderNm skips
            // reading the contact as well, leaving both null for the text set below.
            requestData = new JSONObject(getIntent().getStringExtra("com.parse.Data"));
            System.out.println(requestData);
            senderName = requestData.getString("senderNm");
            senderContact = requestData.getString("senderCont");
            System.out.println("name = " + senderName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        token = prefs.getString("GCMToken", null);

        Log.d("Invite", "name = " + senderName);
        Log.d("Invite", "topic = " + topic);
        Log.d("Invite", "token = " + token);
        Log.d("Invite", "senderContact = " + senderContact);
        Log.d("Invite", "senderGCMToken = " + senderGcmToken);


        nameText = (TextView) findViewById(R.id.textViewInvitationNotification);
        contactText = (TextView)findViewById(R.id.textViewInvitationNotificationContact);

        nameText.setText(senderName+" wants to add as a Family member in his/her RaDa Safety App. ");
        contactText.setText("Contact : " + senderContact);

        acceptButton = (Button) findViewById(R.id.buttonInvitationAccept);
        rejectButton = (Button) findViewById(R.id.buttonInvitationReject);

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is created on each click and dismissed as soon as the query
                // answers.
                acceptProgress = new ProgressDialog(InvitationNotificationActivity.this);
                acceptProgress.setMessage("loading...");
                acceptProgress.show();

                DatabaseHelper databaseHelper = new DatabaseHelper(getApplicationContext());
                ContactRecord row = new ContactRecord();
                row.setName(senderName);
                row.setContact(senderContact);
                row.setToken(senderGcmToken);

                // A CareTakers row linking this user's contact to the sender means the invitation
                // was already accepted.
                ParseQuery query = ParseQuery.getQuery("CareTakers");
                query.whereEqualTo("user_contact",prefs.getString("contact",null));
                query.whereEqualTo("c_contact",senderContact);
                query.getFirstInBackground(new GetCallback<ParseObject>() {
                    @Override
                    public void done(ParseObject result, ParseException e) {
                        // Dismissed first, so the dialog closes on every outcome of the query.
                        acceptProgress.dismiss();
                        if (e == null) {
                            // A null result counts as no match, and the acceptance is sent.
                            if (result != null) {
                                Toast.makeText(InvitationNotificationActivity.this, "Invitation already accepted", Toast.LENGTH_SHORT).show();
                                InvitationNotificationActivity.this.finish();
                            } else {
                                // This user's own profile from preferences becomes the response
                                // sender.
                                String name = prefs.getString("name",null);
                                String contact = prefs.getString("contact",null);
                                sendInvitationResponse("Accept",contact,name,senderContact,senderName,false);
                            }
                        } else {
                            e.printStackTrace();
                            Throwable cause = e.getCause();
                            Log.d("Invite"," error message  = "+e.getMessage());
                            // The code treats this error message as no match and sends the
                            // acceptance, so an empty query result leads to the same response as a
                            // null result above.
                            if (e.getMessage().equalsIgnoreCase("no results found for query")) {
                                String name = prefs.getString("name",null);
                                String contact = prefs.getString("contact",null);
                                sendInvitationResponse("Accept",contact,name,senderContact,senderName,false);
                            }
                            // Timeouts and refused connections only show a toast; no response is
                            // sent for them unless the message check above matched.
                            if(cause instanceof SocketTimeoutException){
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(InvitationNotificationActivity.this, "Internal Server Error", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                            if(cause instanceof ConnectException){
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(InvitationNotificationActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                        }
                    }
                });
            }
        });

        // Reject skips the CareTakers check and sends a rejection with the same sender and
        // receiver order as Accept.
        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = prefs.getString("name",null);
                String contact = prefs.getString("contact",null);
                sendInvitationResponse("Reject",contact,name,senderContact,senderName,false);
            }
        });

    }
}
