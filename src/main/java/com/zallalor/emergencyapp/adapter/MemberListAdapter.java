/*
 * Shows family members as rows with a name, a contact and a delete button, and removes a member
 * only after the server accepts a delete request. A click first checks for an active network
 * connection, then asks for confirmation. Ok stores a DeleteFamilyUser object on Parse, built from
 * the user's saved name and contact and the member's contact. Only when that save succeeds is the
 * member dropped from members and the list redrawn; a failure, or no network, leaves the list
 * unchanged and shows a toast.
 */
package com.zallalor.emergencyapp.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zallalor.emergencyapp.R;
import com.zallalor.emergencyapp.model.Credentials;
import com.zallalor.emergencyapp.model.DatabaseHelper;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.SaveCallback;

import java.util.List;

public class MemberListAdapter extends BaseAdapter {
	Context context;
	List<Credentials> members;
	SharedPreferences preferences;

	public MemberListAdapter(Context context, List<Credentials> members) {

		this.context = context;
		this.members = members;
		preferences = PreferenceManager.getDefaultSharedPreferences(context);

	}
	
	
	/**
	 * Returns true only when an active network exists and reports itself connected; any exception
	 * while asking the system yields false.
	 */
	private boolean isNetworkAvailable() {

        boolean flag = false;
        try {
            ConnectivityManager connectivitymanager = (ConnectivityManager) context
                    .getApplicationContext().getSystemService(
                            Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkinfo = connectivitymanager
                    .getActiveNetworkInfo();
            if (networkinfo != null && networkinfo.isConnected()) {
                flag = true;
            }
        } catch (Exception ex) {
            Log.d("Member", "isNetworkAvailable()    exception occured");
            ex.printStackTrace();
        }
        return flag;
    }

	@Override
	public int getCount() {
		return members.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The row index itself serves as the id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflator = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Rows are inflated fresh on each call, so the tag and listener below are always set on a
		// new button.
		convertView = inflator.inflate(R.layout.members_list_layout, null);

		TextView name = (TextView) convertView
				.findViewById(R.id.textViewMemberName);
		TextView contact = (TextView) convertView
				.findViewById(R.id.textViewMemberContact);
		Button deletebutton = (Button) convertView
				.findViewById(R.id.buttonMemberListDelete);

		// The tag stores the index at draw time; the click handler reads it back from the view.
		deletebutton.setTag(position);

		name.setText(members.get(position).getUserName());
		contact.setText(members.get(position).getContact());

		deletebutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				final int position = (Integer) v.getTag();
				
				// Without a connection no dialog opens and only a toast is shown.
				if (isNetworkAvailable()) {

				AlertDialog.Builder b = new AlertDialog.Builder(context);

				b.setTitle("Delete User");
				b.setMessage("Are you sure?");

				b.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							// Cancel does nothing beyond the dialog's own dismissal.
							public void onClick(DialogInterface dialog,
									int which) {
							}

						});

				b.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								
								Log.d("Members","Deleting member from list.... position = "+ position);

								String contact1 = members.get(position )
										.getContact();

								String name = members.get(position )
										.getUserName();

								// The member object is kept so the success callback removes this
								// exact entry, even if the indexes have shifted by the time the
								// server replies.
								final Credentials member = members.get(position);
								
								Log.d("Members", " member contact ...."+ contact1);
								Log.d("Members"," member name ...."+ name);

								DatabaseHelper database = new DatabaseHelper(
										context);

								// Both values are read from preferences under "name" and "contact"
								// and are null if never saved; they identify the user making the
								// request.
								String userName = preferences.getString("name",
										null);
								
								String userContact = preferences.getString(
										"contact", null);

								// The deletion itself is done server-side when this request object is stored
								ParseObject deleteMember = new ParseObject("DeleteFamilyUser");

								deleteMember.put("user_name", userName);
								deleteMember.put("user_contact", userContact);

								// The member to delete is named by contact alone.
								deleteMember.put("f_contact", contact1);

								deleteMember.saveInBackground(new SaveCallback() {

									@Override
									public void done(ParseException e) {
										if (e == null) {
											Log.d("Delete", "Family user deleted ");
											Toast.makeText(context, "Deleted", Toast.LENGTH_SHORT).show();
											// remove(Object) drops the first entry equal to
											// member, not whatever sits at position now.
											members.remove(member);
											notifyDataSetChanged();
										} else {
											e.printStackTrace();
											Log.d("Delete", "Exception "+e);
											// On failure members keeps the entry, so the row stays
											// visible.
											Toast.makeText(context, "Unable to delete", Toast.LENGTH_SHORT).show();
										}
									}
								});

							}
						});

				AlertDialog alert = b.create();
				alert.show();
				
				
				}else{
					Toast.makeText(context, "You are not connected to internet", Toast.LENGTH_SHORT).show();
				}

			}
		});

		return convertView;

	}

}
