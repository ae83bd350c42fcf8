/*
 * Lets the signed-in user add a family member by phone number. A contact picked from the phone
 * book fills the number field. The invite button then checks that a country is chosen, that the
 * number has at least four characters, that it differs from the stored own contact, and that no
 * FamilyUsers link to it exists yet. If a user record matches the number, an InvitationRequests
 * record is saved and the screen moves to the members list; if no user matches, an SMS invite is
 * sent and an Invitation record is queued. The spinner, picker and button callbacks share state
 * through the fragment's fields.
 */
package com.zallalor.emergencyapp.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zallalor.emergencyapp.R;
import com.zallalor.emergencyapp.activity.MainActivity;
import com.zallalor.emergencyapp.CountryCodes;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

public class AddNewMemberFragment extends Fragment {

    /**
     * Both are hidden when the view is created. The number field and name label appear only after
     * a contact with a phone number is picked, and they are hidden again after an SMS invite.
     */
    TextView inviteNotAvailableText,contactNameText;
    EditText contactNumberInput;

    Button inviteButton;
    Button pickContactButton;
    Spinner countrySpinner;

    /**
     * The user's own contact is read once from default shared preferences when the view is created
     * and may be null if the key was never stored. It keys the FamilyUsers lookup and fills the
     * SMS-invite record.
     */
    String userContact;
    /**
     * contactNumber is written by the contact picker and again by the invite click, which reads it
     * back from the editable field, so a hand-edited number overrides the picked one. senderToken
     * is reloaded from preferences on each successful user lookup.
     */
    String userName, senderToken, contactNumber, gcmToken;

    SharedPreferences preferences;

    /**
     * The invite click and sendInvitationRequest share this field. Each creates a new dialog and
     * overwrites this reference, so the earlier dialog has to be dismissed before the new one is
     * made.
     */
    ProgressDialog progressDialog;
    /**
     * These are set from the CountryCodes arrays at the selected spinner position. countryName
     * stays null until the first selection callback runs, and the invite click treats that as no
     * country chosen.
     */
    String countryName, dialCode,countryIso ;


    public AddNewMemberFragment() {
        // Required empty public constructor
    }

    /**
     * Returns true only when there is an active network that reports itself connected. Any
     * exception, such as a NullPointerException from getActivity() once the fragment is detached,
     * is logged and yields false.
     */
    private boolean isNetworkAvailable() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
                    .getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {

            Log.d("AddNewMember", "isNetworkAvailable()    exception occured");
            e.printStackTrace();
        }

        return false;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_add_new_member, container, false);

        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        inviteNotAvailableText = (TextView) view.findViewById(R.id.textViewInviteUserNotAvailableFragment);
        contactNumberInput = (EditText) view.findViewById(R.id.textViewCont);
        contactNameText = (TextView) view.findViewById(R.id.textViewContName);

        countrySpinner=(Spinner)view.findViewById(R.id.spinnerCountryCodeAddNew);

        // The input, the name label and the invite button start hidden, so no invite can be sent
        // until a contact has been picked.
        inviteNotAvailableText.setVisibility(View.GONE);
        contactNumberInput.setVisibility(View.GONE);
        contactNameText.setVisibility(View.GONE);



        inviteButton = (Button) view.findViewById(R.id.buttonInviteFragment);
        pickContactButton = (Button) view.findViewById(R.id.buttonPickContactFromPhone);
        inviteButton.setVisibility(View.GONE);


        userContact = preferences.getString("contact", null);
        userName = preferences.getString("name", null);
        gcmToken = preferences.getString("GCMToken",null);
        final ArrayAdapter<String> countryNameAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, CountryCodes.countryNames);
        countryNameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countrySpinner.setAdapter(countryNameAdapter);
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                // The three arrays are read at the same index, so they must keep the same length
                // and order for a country's name, ISO code and dial code to match.
                countryName = CountryCodes.countryNames[position];
                countryIso=CountryCodes.countryIsoCodes[position];
                dialCode = CountryCodes.dialCodes[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        pickContactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                // Request code 1 is the case that onActivityResult handles.
                startActivityForResult(i, 1);
            }
        });

        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("loading..");
                progressDialog.show();

                // The number is read again from the field at click time and trimmed, so edits made
                // after picking take effect.
                contactNumber = contactNumberInput.getText().toString().trim();

                // The checks run in this order: country chosen, non-empty number, length, network,
                // then self. Each failure dismisses the dialog and shows a message before any
                // server call is made.
                if(countryName!=null){
                    if(!countryName.equals("Select Country")) {
                        if (contactNumber==null||contactNumber.equalsIgnoreCase("")){
                            progressDialog.dismiss();
                            Toast.makeText(getActivity(),"Please select contact",Toast.LENGTH_SHORT).show();
                        }else {


                            Log.d("Invite", "contact = " + contactNumber);
                            // Only the length is checked: "123" is rejected, while "1234" goes on
                            // to the network check.
                            if (contactNumber.length() < 4) {
                                inviteNotAvailableText.setVisibility(View.VISIBLE);
                                inviteNotAvailableText.setText("Enter valid mobile number");
                                Toast.makeText(getActivity(), "Enter valid mobile number", Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                                return;
                            } else {

                                if (isNetworkAvailable()) {

                                    String senderContact = preferences.getString("contact", null);

                                    // Compares the bare digits typed or picked against the stored
                                    // "contact" preference, so a number with a prefix or spacing
                                    // that differs from the stored form is not treated as self.
                                    if(contactNumber.equals(senderContact)){
                                        Toast.makeText(getActivity(),"You can't add yourself as user",Toast.LENGTH_SHORT).show();
                                        progressDialog.dismiss();
                                        return;
                                    }

                                    // Looks for an existing FamilyUsers link from this user's
                                    // stored contact to the entered number; any match means the
                                    // member was already added.
                                    ParseQuery<ParseObject> familyQuery = ParseQuery.getQuery("FamilyUsers");
                                    familyQuery.whereEqualTo("user_contact", userContact);
                                    familyQuery.whereEqualTo("f_contact", contactNumber);

                                    familyQuery.getFirstInBackground(new GetCallback<ParseObject>() {
                                        @Override
                                        public void done(final ParseObject user, ParseException e) {
                                            // Nothing more is done once the screen has been left.
                                            if (getActivity() == null) return;

                                            // A null result covers both "no link found" and a
                                            // failed query, so a query error here still falls
                                            // through to the user lookup.
                                            if(user!=null){
                                                progressDialog.dismiss();
                                                Toast.makeText(getActivity(),"You have added this user already ",Toast.LENGTH_SHORT).show();
                                            }else {

                                                // Matches the entered digits exactly against the
                                                // contact field of user accounts.
                                                ParseQuery<ParseUser> userQuery = ParseUser.getQuery();
                                                userQuery.whereEqualTo("contact", contactNumber);

                                                userQuery.getFirstInBackground(new GetCallback<ParseUser>() {
                                                    @Override
                                                    public void done(ParseUser user, ParseException e) {

                                                        // The dialog is dismissed first, so that the field
                                                        // is free for the new dialog that
                                                        // sendInvitationRequest creates.
                                                        progressDialog.dismiss();
                                                        if (getActivity() == null) return;
                                                        // Only "no match" (code 101) means an unregistered
                                                        // number, which gets an SMS invite; other errors are
                                                        // shown.
                                                        if (e == null) {
                                                            user.getString("GCMToken");

                                                            String receiverName = user.getString("name");
                                                            String receiverContact = user.getString("contact");
                                                            user.isAuthenticated();

                                                            senderToken = preferences.getString("GCMToken", null);
                                                            Log.d("Invite", "senderToken " + (senderToken != null ? "set" : "null"));
                                                            String senderContact = preferences.getString("contact", null);
                                                            String senderName = preferences.getString("name", null);
                                                            // The receiver's name and contact come from the
                                                            // matched user record, not from the picked contact.
                                                            // The sender's country code defaults to "0" when
                                                            // c_code is unset, and the receiver's code is the
                                                            // spinner's dial code.
                                                            sendInvitationRequest(senderContact, senderName, receiverContact, receiverName, false,
                                                                    preferences.getString("c_code", "0"), dialCode);
                                                        } else if (e.getCode() == ParseException.OBJECT_NOT_FOUND) {
                                                            // Hiding the picked contact means another pick is
                                                            // needed before the next invite can be sent.
                                                            contactNumberInput.setVisibility(View.GONE);
                                                            contactNameText.setVisibility(View.GONE);
                                                            inviteButton.setVisibility(View.GONE);
                                                            sendSmsInvite(contactNumber);
                                                            Log.d("Invite", "User not present" + e);
                                                            e.printStackTrace();
                                                        } else {
                                                            Toast.makeText(getActivity(), "Could not check this number: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                                            e.printStackTrace();
                                                        }

                                                    }
                                                });

                                            }

                                        }
                                    });



                                } else {
                                    Toast.makeText(getActivity(), "Network Not Available", Toast.LENGTH_SHORT).show();
                                    progressDialog.dismiss();
                                    return;
                                }
                            }
                        }
                    }else{
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(),"Please Select Country",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(),"Please Select Your Country",Toast.LENGTH_SHORT).show();
                }


            }
        });

        return view;
    }

    @Override
    public void onActivityResult(int reqCode, int resCode, Intent data) {
        super.onActivityResult(reqCode, resCode, data);

        switch (reqCode) {
            // contact picked from the phone book
            case (1):
                // RESULT_OK is the static Activity constant, read here through the instance; a
                // cancelled pick leaves the screen unchanged.
                if (resCode == getActivity().RESULT_OK) {

                    Uri contactData = data.getData();
                    // The picked contact URI gives one contacts row, from which the contact id and
                    // whether it has a phone number are read.
                    Cursor c = getActivity().managedQuery(contactData, null,
                            null, null, null);
                    if (c.moveToFirst()) {
                        String id = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));

                        String hasPhone = c
                                .getString(c
                                        .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                        // HAS_PHONE_NUMBER is read as a string, so "1" marks a contact with at
                        // least one number; a contact without one changes nothing on screen.
                        if (hasPhone.equalsIgnoreCase("1")) {
                            // Queries the phone rows for that contact id and takes only the first,
                            // so for a contact with several numbers the one the provider returns
                            // first is used.
                            Cursor phones = getActivity().getContentResolver()
                                    .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id,
                                            null, null);
                            phones.moveToFirst();
                            contactNumber = phones

                                    .getString(phones
                                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            phones.close();
                            System.out.println("number is:" + contactNumber);
                            Log.d("Invite", "Contact number from phone fd= " + contactNumber);


                            //remove all spaces from phone no
                            contactNumber = contactNumber.replaceAll(" ", "");

                            //remove all special characters and alphabets from phone and keep numbers only
                            contactNumber = contactNumber.replaceAll("[^0-9]", "");

                            contactNumber = contactNumber.replace("(", "");
                            contactNumber = contactNumber.replace(")", "");

                            // The display name comes from the contacts row, not from the phone
                            // row.
                            String phoneName = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                            //keep only the last 10 digits of the phone number
                            if (contactNumber.length() > 10) {
                                // For example, "+91 98765-43210" becomes "919876543210" after the
                                // digit filter, which is twelve digits, so substring(2) keeps
                                // "9876543210". Numbers of ten digits or fewer are kept whole.
                                contactNumber = contactNumber.substring(contactNumber.length() - 10);
                            }

                            // Showing the fields and the button here is what makes the invite
                            // click possible; the number stays editable before sending.
                            contactNumberInput.setVisibility(View.VISIBLE);
                            contactNameText.setVisibility(View.VISIBLE);
                            contactNumberInput.setText(contactNumber);
                            contactNameText.setText(phoneName);
                            inviteButton.setVisibility(View.VISIBLE);

                            Log.d("Invite", "Contact number from phone xf= " + contactNumber);
                        }
                    }
                }
                break;

        }
    }
    @Override
    public void onAttach(Context c) {
        super.onAttach(c);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These static flags on MainActivity are cleared each time this fragment is created.
        MainActivity.exitOnBack=false;
        MainActivity.inSafeZoneMode=false;
        // getActivity() is non-null here because onCreate runs after onAttach.
        getActivity().setTitle("Add New User");

    }
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Saves one InvitationRequests row from sender to receiver. On success it replaces the
     * container with MembersListFragment and adds the step to the back stack, so Back returns to
     * this screen.
     */
    public void sendInvitationRequest(String senderContact, String senderName, String receiverContact, String receiverName, boolean isReceived, String senderContactCode, String receiverCcode) {

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("sending request...");
        progressDialog.show();

        ParseObject requestObject = new ParseObject("InvitationRequests");
        requestObject.put("senderContact", senderContact);
        requestObject.put("senderContactCCode", senderContactCode);
        requestObject.put("senderName", senderName);
        requestObject.put("receiverContact", receiverContact);
        requestObject.put("receiverContactCCode", receiverCcode);
        requestObject.put("receiverName", receiverName);
        // The only caller in this class passes false, so a new request starts as not received.
        requestObject.put("isReceived", isReceived);

        requestObject.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                // The dialog is dismissed before the activity check, so it is closed even when the
                // screen has been left.
                progressDialog.dismiss();
                // Nothing is shown once the screen has been left.
                if (getActivity() == null) return;
                if (e == null) {
                    Log.d("Invite", "invitation sent");
                    inviteNotAvailableText.setVisibility(View.GONE);

                    MembersListFragment frag=new MembersListFragment();
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    // replace removes this fragment's view from the container, and
                    // addToBackStack(null) lets Back bring it back.
                    ft.replace(R.id.containerView, frag);
                    ft.addToBackStack(null);
                    ft.commit();

                    Toast.makeText(getActivity(),"Invitation Sent",Toast.LENGTH_LONG).show();


                } else {
                    e.printStackTrace();
                    // Timeouts and refused connections get their own message; other save errors
                    // say the invitation was not sent.
                    Throwable original = e.getCause();
                    // A SocketTimeoutException cause maps to the "Internal Server Error" message,
                    // posted through runOnUiThread.
                    if (original instanceof SocketTimeoutException) {

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(), "Internal Server Error", Toast.LENGTH_SHORT).show();
                            }
                        });


                    }

                    // A ConnectException cause maps to the "Network Error" message.
                    if (original instanceof ConnectException) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(), "Network Error", Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                    // This check is true only when neither of the two cases above matched, so
                    // exactly one message is shown per failure.
                    if (!(original instanceof SocketTimeoutException) && !(original instanceof ConnectException)) {
                        Toast.makeText(getActivity(), "Invitation not sent: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }


                }

            }
        });
    }

    /**
     * Sends the invite text by SMS to the spinner's dial code followed by the number, then records
     * an Invitation with saveEventually, which the Parse SDK queues and retries when the save
     * cannot be made at once. If sendTextMessage throws, for example a SecurityException without
     * SMS permission, no record is saved and a failure toast is shown.
     */
    public void sendSmsInvite(String receiverContact) {

        String smsMessage = " I just downloaded Beacon Alert on my android.Get it from www.facebook.com/BeaconAlertExample";

        // dialCode is placed directly before the digits with no separator, in whatever form
        // CountryCodes holds it.
        String phoneNumber = dialCode+receiverContact;
        try {
            SmsManager sms = SmsManager.getDefault();
            sms.sendTextMessage(phoneNumber, null, smsMessage, null, null);
            Toast.makeText(getActivity().getApplicationContext(), "SMS Sent!",
                    Toast.LENGTH_LONG).show();


            // The record saves the number without the dial code, and the code goes in its own
            // field.
            ParseObject invitationObject = new ParseObject("Invitation");
            invitationObject.put("senderName", userName);
            invitationObject.put("senderContact", userContact);
            invitationObject.put("receiverContact", receiverContact);
            invitationObject.put("receiverContactCode", dialCode);
            invitationObject.put("isReceived", false);
            // gcmToken and the other sender values come from the preferences read in onCreateView
            // and are not read again here.
            invitationObject.put("senderToken", gcmToken);

            invitationObject.saveEventually();
        } catch (Exception e) {
            Toast.makeText(getActivity().getApplicationContext(),
                    "SMS failed, please try again later!",
                    Toast.LENGTH_LONG).show();
            Log.d("SMSTask", "Unable to send sms...." + e);
            e.printStackTrace();

        }

    }
}
