package com.zallalor.emergencyapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;

import com.parse.Backend;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.zallalor.emergencyapp.activity.InvitationNotificationActivity;
import com.zallalor.emergencyapp.activity.MainActivity;
import com.zallalor.emergencyapp.fragments.AddNewMemberFragment;
import com.zallalor.emergencyapp.fragments.CareTakersListFragment;
import com.zallalor.emergencyapp.fragments.MembersListFragment;
import com.zallalor.emergencyapp.fragments.MyProfileFragment;
import com.zallalor.emergencyapp.fragments.UserProfileFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The profiles, inviting and accepting members, the members and caretakers lists. */
public class MembersTest extends AppTest {
    static final String RAVI = "Ravi Kumar", RAVI_CONTACT = "9123456780";
    static final int INDIA = Arrays.asList(CountryCodes.countryNames).indexOf("India");
    static final int US = Arrays.asList(CountryCodes.countryNames).indexOf("United States");

    /** The phone book: contact 7 is Ravi, with a number written with country code and punctuation. */
    public static class PhoneBook extends ContentProvider {
        @Override public boolean onCreate() { return true; }

        @Override public Cursor query(Uri uri, String[] p, String selection, String[] a, String s) {
            if (uri.getPath().startsWith("/contacts")) {
                MatrixCursor c = new MatrixCursor(new String[] {"_id", "has_phone_number", "display_name"});
                c.addRow(new Object[] {"7", "1", RAVI});
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[] {"data1"});
            if ("contact_id = 7".equals(selection)) c.addRow(new Object[] {"+91 (912) 345-6780"});
            return c;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    static int count(String className, Object... keysAndValues) throws ParseException {
        ParseQuery<ParseObject> query = ParseQuery.getQuery(className);
        for (int i = 0; i < keysAndValues.length; i += 2) query.whereEqualTo((String) keysAndValues[i], keysAndValues[i + 1]);
        return query.find().size();
    }

    static void invite(AddNewMemberFragment fragment, int country, String number) {
        View v = fragment.getView();
        ((Spinner) v.findViewById(R.id.spinnerCountryCodeAddNew)).setSelection(country);
        ((EditText) v.findViewById(R.id.textViewCont)).setText(number);
        idle();
        v.findViewById(R.id.buttonInviteFragment).performClick();
        idle();
    }

    static ListView list(android.support.v4.app.Fragment fragment, int id) {
        return (ListView) fragment.getView().findViewById(id);
    }

    static Intent invitation() {
        return new Intent().putExtra("com.parse.Data", "{\"senderNm\":\"" + RAVI + "\",\"senderCont\":\"" + RAVI_CONTACT + "\"}");
    }

    @Test public void myProfile() {
        MyProfileFragment fragment = show(startMain(), new MyProfileFragment());
        assertEquals(ME, text(fragment.getView(), R.id.textViewMyProfileName));
        assertEquals(MY_CONTACT, text(fragment.getView(), R.id.editTextMyProfileContact));
        assertFalse(fragment.getView().findViewById(R.id.editTextMyProfileContact).isEnabled());
        assertEquals(Arrays.asList(Uri.parse("https://graph.facebook.com/1234567890/picture?type=large")), pictures);
    }

    @Test public void memberProfile() throws Exception {
        save("_User", "name", RAVI, "contact", RAVI_CONTACT, "facebookId", 555L);
        UserProfileFragment fragment = show(startMain(), memberProfile(RAVI, RAVI_CONTACT));
        assertEquals(RAVI, text(fragment.getView(), R.id.textViewUserProfileName));
        assertEquals(RAVI_CONTACT, text(fragment.getView(), R.id.textViewUserProfileContact));
        assertEquals(Arrays.asList(Uri.parse("https://graph.facebook.com/555/picture?type=normal")), pictures);
    }

    @Test public void memberProfileLeftBeforeTheLookupAnswers() throws Exception {
        save("_User", "name", RAVI, "contact", RAVI_CONTACT, "facebookId", 555L);
        MainActivity main = startMain();
        UserProfileFragment fragment = memberProfile(RAVI, RAVI_CONTACT);
        main.getSupportFragmentManager().beginTransaction().replace(R.id.containerView, fragment).commit();
        main.getFragmentManager().executePendingTransactions();
        leave(main, fragment);
        idle();
        assertTrue(pictures.isEmpty());
    }

    @Test public void pickContact() {
        Robolectric.buildContentProvider(PhoneBook.class).create("com.android.contacts");
        MainActivity main = startMain();
        AddNewMemberFragment fragment = show(main, new AddNewMemberFragment());
        fragment.getView().findViewById(R.id.buttonPickContactFromPhone).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")));
        idle();
        View v = fragment.getView();
        assertEquals(RAVI_CONTACT, text(v, R.id.textViewCont));
        assertEquals(RAVI, text(v, R.id.textViewContName));
        assertEquals(View.VISIBLE, v.findViewById(R.id.textViewCont).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.buttonInviteFragment).getVisibility());
    }

    /** The spinner's dial code is seen here as receiverContactCCode +91, and in the SMS test as +1. */
    @Test public void inviteRegisteredUser() throws Exception {
        save("_User", "name", RAVI, "contact", RAVI_CONTACT);
        MainActivity main = startMain();
        invite(show(main, new AddNewMemberFragment()), INDIA, RAVI_CONTACT);
        assertEquals(1, count("InvitationRequests", "senderContact", MY_CONTACT, "senderContactCCode", "+91",
                "senderName", ME, "receiverContact", RAVI_CONTACT, "receiverContactCCode", "+91",
                "receiverName", RAVI, "isReceived", false));
        assertTrue(ShadowToast.showedToast("Invitation Sent"));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.containerView) instanceof MembersListFragment);
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
    }

    @Test public void invitationSavedAfterTheScreenIsLeft() throws Exception {
        save("_User", "name", RAVI, "contact", RAVI_CONTACT);
        MainActivity main = startMain();
        AddNewMemberFragment fragment = show(main, new AddNewMemberFragment());
        View v = fragment.getView();
        ((Spinner) v.findViewById(R.id.spinnerCountryCodeAddNew)).setSelection(INDIA);
        ((EditText) v.findViewById(R.id.textViewCont)).setText(RAVI_CONTACT);
        idle();
        v.findViewById(R.id.buttonInviteFragment).performClick();
        for (int i = 0; i < 10 && count("InvitationRequests") == 0; i++) shadowOf(Looper.getMainLooper()).runOneTask();
        leave(main, fragment);
        idle();
        assertEquals(1, count("InvitationRequests", "receiverContact", RAVI_CONTACT));
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.containerView));
    }

    @Test public void inviteUnregisteredBySms() throws Exception {
        AddNewMemberFragment fragment = show(startMain(), new AddNewMemberFragment());
        invite(fragment, US, "5551234567");
        assertEquals("+15551234567", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals(1, count("Invitation", "senderName", ME, "senderContact", MY_CONTACT, "receiverContact", "5551234567",
                "receiverContactCode", "+1", "isReceived", false, "senderToken", "token-asha"));
        assertEquals(0, count("InvitationRequests"));
        assertEquals("SMS Sent!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.buttonInviteFragment).getVisibility());
    }

    @Test public void invitationFoundAtStart() throws Exception {
        save("Invitation", "senderName", RAVI, "senderContact", RAVI_CONTACT, "receiverContact", MY_CONTACT,
                "receiverContactCode", "+91", "isReceived", false, "senderToken", "token-ravi");
        MainActivity main = startMain();
        assertEquals(1, count("Invitation", "receiverContact", MY_CONTACT, "isReceived", true));
        Intent opened;
        do {
            opened = shadowOf(main).getNextStartedActivity();
        } while (!opened.getComponent().getClassName().equals(InvitationNotificationActivity.class.getName()));
        assertEquals(RAVI_CONTACT, opened.getStringExtra("senderContact"));
        assertEquals("token-ravi", opened.getStringExtra("senderToken"));
        JSONObject data = new JSONObject(opened.getStringExtra("com.parse.Data"));
        assertEquals(RAVI, data.getString("senderNm"));
        assertEquals(RAVI_CONTACT, data.getString("senderCont"));
    }

    @Test public void invitationPush() {
        String json = "{\"notificationID\":\"invitation\",\"senderNm\":\"" + RAVI + "\",\"senderCont\":\"" + RAVI_CONTACT + "\"}";
        push(json);
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals(RAVI, n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("You have new request", n.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(InvitationNotificationActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(json, open.getStringExtra("com.parse.Data"));
    }

    @Test public void acceptInvitation() throws Exception {
        myProfileInPrefs();
        InvitationNotificationActivity screen = Robolectric.buildActivity(InvitationNotificationActivity.class, invitation()).setup().get();
        screen.findViewById(R.id.buttonInvitationAccept).performClick();
        idle();
        assertEquals(1, count("InvitationRequestsAccept", "senderContact", MY_CONTACT, "senderName", ME,
                "receiverContact", RAVI_CONTACT, "receiverName", RAVI, "isReceived", false));
        assertEquals("Submitted", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());

        caretaker(RAVI, RAVI_CONTACT, true);
        screen = Robolectric.buildActivity(InvitationNotificationActivity.class, invitation()).setup().get();
        screen.findViewById(R.id.buttonInvitationAccept).performClick();
        idle();
        assertEquals("Invitation already accepted", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count("InvitationRequestsAccept"));
        assertTrue(screen.isFinishing());
    }

    @Test public void rejectInvitation() throws Exception {
        myProfileInPrefs();
        InvitationNotificationActivity screen = Robolectric.buildActivity(InvitationNotificationActivity.class, invitation()).setup().get();
        screen.findViewById(R.id.buttonInvitationReject).performClick();
        idle();
        assertEquals(1, count("InvitationRequestsReject", "senderContact", MY_CONTACT, "senderName", ME,
                "receiverContact", RAVI_CONTACT, "receiverName", RAVI, "isReceived", false));
        assertEquals(0, count("InvitationRequestsAccept"));
        assertTrue(screen.isFinishing());
    }

    @Test public void acceptPushAddsMember() throws Exception {
        MainActivity main = startMain();
        MembersListFragment fragment = show(main, new MembersListFragment());
        assertEquals("Data Not Available", ShadowToast.getTextOfLatestToast());
        push("Accept", "senderNm", RAVI, "senderCont", RAVI_CONTACT);
        ListView list = list(fragment, R.id.listViewMembersListFragment);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(RAVI, text(row(list, 0), R.id.textViewMemberName));
        assertEquals(RAVI_CONTACT, text(row(list, 0), R.id.textViewMemberContact));
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }

    @Test public void membersList() throws Exception {
        member(RAVI, RAVI_CONTACT);
        save("FamilyUsers", "user_contact", "9000000001", "f_name", "Other", "f_contact", "9000000002");
        member("Meena", "9988776655");
        ListView list = list(show(startMain(), new MembersListFragment()), R.id.listViewMembersListFragment);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(RAVI, text(row(list, 0), R.id.textViewMemberName));
        assertEquals(RAVI_CONTACT, text(row(list, 0), R.id.textViewMemberContact));
        assertEquals("Meena", text(row(list, 1), R.id.textViewMemberName));
    }

    @Test public void deleteMember() throws Exception {
        member(RAVI, RAVI_CONTACT);
        member("Meena", "9988776655");
        ListView list = list(show(startMain(), new MembersListFragment()), R.id.listViewMembersListFragment);
        row(list, 1).findViewById(R.id.buttonMemberListDelete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Delete User", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, count("DeleteFamilyUser", "user_name", ME, "user_contact", MY_CONTACT, "f_contact", "9988776655"));
        assertEquals(1, count("DeleteFamilyUser"));
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(RAVI, text(row(list, 0), R.id.textViewMemberName));
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("t-Meena")));
    }

    @Test public void membersListKeepsItsRowsOnComingBackFromAddMember() throws Exception {
        member(RAVI, RAVI_CONTACT);
        MainActivity main = startMain();
        MembersListFragment fragment = show(main, new MembersListFragment());
        shadowOf(main).clickMenuItem(R.id.action_add_member);
        idle();
        main.getFragmentManager().popBackStackImmediate();
        idle();
        ListView list = list(fragment, R.id.listViewMembersListFragment);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(RAVI, text(row(list, 0), R.id.textViewMemberName));
    }

    @Test public void careTakersList() throws Exception {
        caretaker(RAVI, RAVI_CONTACT, true);
        save("CareTakers", "user_contact", "9000000001", "c_name", "Other", "c_contact", "9000000002", "is_active", true);
        caretaker("Meena", "9988776655", false);
        ListView list = list(show(startMain(), new CareTakersListFragment()), R.id.listViewUsersList);
        assertEquals(2, list.getAdapter().getCount());
        View first = row(list, 0), second = row(list, 1);
        assertEquals(RAVI, text(first, R.id.textViewCareTakerName));
        assertEquals(RAVI_CONTACT, text(first, R.id.textViewCareTakerContact));
        assertTrue(((Switch) first.findViewById(R.id.switchCateTakerSwitch)).isChecked());
        assertEquals("Meena", text(second, R.id.textViewCareTakerName));
        assertFalse(((Switch) second.findViewById(R.id.switchCateTakerSwitch)).isChecked());
    }

    @Test public void toggleCareTaker() throws Exception {
        caretaker(RAVI, RAVI_CONTACT, true);
        caretaker("Meena", "9988776655", false);
        ListView list = list(show(startMain(), new CareTakersListFragment()), R.id.listViewUsersList);
        row(list, 0).findViewById(R.id.switchCateTakerSwitch).performClick();
        row(list, 1).findViewById(R.id.switchCateTakerSwitch).performClick();
        idle();
        assertEquals(1, count("CareTakers", "c_contact", RAVI_CONTACT, "is_active", false));
        assertEquals(1, count("CareTakers", "c_contact", "9988776655", "is_active", true));
        assertFalse(((Switch) row(list, 0).findViewById(R.id.switchCateTakerSwitch)).isChecked());
        assertTrue(((Switch) row(list, 1).findViewById(R.id.switchCateTakerSwitch)).isChecked());
    }

    @Test public void careTakerSwitchGoesBackWhenTheServerFails() throws Exception {
        caretaker(RAVI, RAVI_CONTACT, true);
        ListView list = list(show(startMain(), new CareTakersListFragment()), R.id.listViewUsersList);
        Backend.fail(new ParseException(100, "i/o failure", new ConnectException("refused")));
        row(list, 0).findViewById(R.id.switchCateTakerSwitch).performClick();
        idle();
        Backend.fail(null);
        assertEquals(1, count("CareTakers", "c_contact", RAVI_CONTACT, "is_active", true));
        assertTrue(((Switch) row(list, 0).findViewById(R.id.switchCateTakerSwitch)).isChecked());
        assertEquals("Unable to change status", ShadowToast.getTextOfLatestToast());
    }

    @Test public void careTakersLeftBeforeTheServerFails() throws Exception {
        caretaker(RAVI, RAVI_CONTACT, true);
        MainActivity main = startMain();
        List<Runnable> tasks = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        leave(main, show(main, new CareTakersListFragment()));
        Backend.fail(new ParseException(100, "i/o failure", new ConnectException("refused")));
        tasks.forEach(Runnable::run);
        idle();
        assertFalse(ShadowToast.showedToast("Network Error"));
    }

    /** The invite button's checks, in order; none of the refused invitations sends anything. */
    @Test public void inviteChecksInOrder() throws Exception {
        save("_User", "name", RAVI, "contact", RAVI_CONTACT);
        member(RAVI, RAVI_CONTACT);
        AddNewMemberFragment fragment = show(startMain(), new AddNewMemberFragment());
        invite(fragment, 0, "12");
        assertEquals("Please Select Country", ShadowToast.getTextOfLatestToast());
        invite(fragment, INDIA, "");
        assertEquals("Please select contact", ShadowToast.getTextOfLatestToast());
        invite(fragment, INDIA, "123");
        assertEquals("Enter valid mobile number", ShadowToast.getTextOfLatestToast());
        invite(fragment, INDIA, MY_CONTACT);
        assertEquals("You can't add yourself as user", ShadowToast.getTextOfLatestToast());
        invite(fragment, INDIA, RAVI_CONTACT);
        assertEquals("You have added this user already ", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("InvitationRequests") + count("Invitation"));
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
    }

    /** A lookup that fails for want of the server is not taken for "no such user" or "not accepted yet". */
    @Test public void lookupErrorsAreNotNoMatch() throws Exception {
        myProfileInPrefs();
        Backend.fail(new ParseException(100, "i/o failure", new ConnectException("refused")));
        invite(show(startMain(), new AddNewMemberFragment()), INDIA, "5551234567");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Could not check this number"));
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());

        InvitationNotificationActivity screen = Robolectric.buildActivity(InvitationNotificationActivity.class, invitation()).setup().get();
        screen.findViewById(R.id.buttonInvitationAccept).performClick();
        idle();
        assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        Backend.fail(null);
        assertEquals(0, count("Invitation") + count("InvitationRequestsAccept"));
    }
}
