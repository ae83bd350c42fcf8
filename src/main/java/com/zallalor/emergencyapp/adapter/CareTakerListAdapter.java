/*
 * Lists caretakers as rows with a name, a contact and an on/off switch, and turns a switch flip
 * into an update of the matching CareTakers record on Parse. getView builds each row from a
 * ContactRecord and attaches a listener. The listener first sets the record's status locally, then
 * looks up the server record by the user's saved contact and the caretaker's contact, and writes
 * is_active. If the lookup or the save fails, statusNotChanged flips the local status back and
 * redraws the list, so the switches again match the statuses held in careTakers.
 */
package com.zallalor.emergencyapp.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.zallalor.emergencyapp.R;
import com.zallalor.emergencyapp.model.ContactRecord;
import com.zallalor.emergencyapp.model.DatabaseHelper;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.List;

public class CareTakerListAdapter extends BaseAdapter {
	Context context;
	List<ContactRecord> careTakers;
	/**
	 * Every getView call overwrites this, so it holds only the last row drawn; the switch listener
	 * reads its row from the switch tag instead.
	 */
	int position;
	DatabaseHelper database;
	SharedPreferences preferences;

	public CareTakerListAdapter(Context cntxt, List<ContactRecord> careTakers) {
		this.context = cntxt;
		this.careTakers = careTakers;
		database = new DatabaseHelper(cntxt);
		preferences = PreferenceManager.getDefaultSharedPreferences(cntxt);

	}

	@Override
	public int getCount() {
		return careTakers.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		this.position = position;

		LayoutInflater inflator = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and convertView is never reused, so each switch
		// starts with no listener attached.
		convertView = inflator.inflate(R.layout.caretaker_list_layout, null);

		TextView name = (TextView) convertView
				.findViewById(R.id.textViewCareTakerName);
		TextView contact = (TextView) convertView
				.findViewById(R.id.textViewCareTakerContact);
		Switch sw = (Switch) convertView
				.findViewById(R.id.switchCateTakerSwitch);
		// The tag carries this row's index into the listener, which runs later, when the position
		// field may name another row.
		sw.setTag(position);

		name.setText(careTakers.get(position).getName());
		contact.setText(careTakers.get(position).getContact());

		// The switch is set before the listener below is attached, so drawing a row never sends an
		// update. A status other than "on" or "off" leaves the switch as the layout defines it,
		// and getStatus must not return null here.
		if (careTakers.get(position).getStatus().equals("on")) {

			sw.setChecked(true);

		} else if (careTakers.get(position).getStatus().equals("off")) {
			sw.setChecked(false);

		}

		sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				int tagPosition = (Integer) buttonView.getTag();
				Log.d("CareTaker", " OnCheckdChangeListener   ..i =  "+ tagPosition);
				Log.d("CareTaker", " OnCheckdChangeListener   ..pos =  "+ CareTakerListAdapter.this.position);
				final String contact_temp = careTakers.get(tagPosition).getContact();
				// The new status is stored before the server answers, and statusNotChanged undoes
				// it if the server update fails.
				careTakers.get(tagPosition).setStatus(isChecked ? "on" : "off");

				Log.d("CareTaker", " OnCheckdChangeListener   ..isChacked "	+ isChecked);

				if (isChecked) {

					try {

						// Held in a final local so the anonymous callback can capture it; the two
						// branches differ only in this value.
						final boolean active = true;

						ParseQuery query = ParseQuery.getQuery("CareTakers");

						// The user's own contact, saved in preferences under "contact"; it is null
						// if none was saved.
						String userContact = preferences.getString("contact",
								null);

						// Both keys together select the record linking this user to this
						// caretaker, and only the first match is updated.
						query.whereEqualTo("user_contact", userContact);
						query.whereEqualTo("c_contact", contact_temp);

						query.getFirstInBackground(new GetCallback<ParseObject>() {

							@Override
							public void done(ParseObject object, ParseException e) {
								Log.d("CareTaker"," getFirstInBackground ");
								if (e == null) {

									object.put("is_active", active);
									try {
										// save() waits for the server, so a failure is caught here
										// and reverted the same way as a failed lookup.
										object.save();
									} catch (ParseException e1) {
										e1.printStackTrace();
										Log.d("CareTaker",
												"Status change exception sdffsd "
														+ e1);
										statusNotChanged(tagPosition, isChecked);
									}
								} else {

									e.printStackTrace();

									Log.d("CareTaker", "Status change exception "
											+ e);
									statusNotChanged(tagPosition, isChecked);
								}

							}

						});

					} catch (Exception e) {
						// Errors thrown while building or starting the query land here, and in
						// this case the local status is not reverted.
						e.printStackTrace();
						Log.d("CareTaker",
								"SQLException  at chenge Family caretaker status "
										+ e);
					}

				} else {
					try {

						// Same flow as the checked branch, except that is_active is set to false.
						final boolean active = false;

						ParseQuery query = ParseQuery.getQuery("CareTakers");

						String userContact = preferences.getString("contact",
								null);

						query.whereEqualTo("user_contact", userContact);
						query.whereEqualTo("c_contact", contact_temp);

						query.getFirstInBackground(new GetCallback<ParseObject>() {

							@Override
							public void done(ParseObject object, ParseException e) {
								Log.d("CareTaker"," getFirstInBackground ");
								if (e == null) {

									object.put("is_active", active);
									try {
										object.save();
									} catch (ParseException e1) {
										e1.printStackTrace();
										Log.d("CareTaker",
												"Status change exception sddsa "
														+ e1);
										statusNotChanged(tagPosition, isChecked);
									}
								} else {

									e.printStackTrace();

									Log.d("CareTaker", "Status change exception "
											+ e);
									statusNotChanged(tagPosition, isChecked);
								}

							}

						});

					} catch (Exception e) {
						e.printStackTrace();
						Log.d("CareTaker",
								"SQLException  at chenge Family caretaker status "
										+ e);
					}
				}

			}
		});

		return convertView;

	}

	// A failed lookup or save leaves the caretaker's status on the server as it was, so the row
	// shows that status again.
	private void statusNotChanged(int row, boolean isChecked) {
		// Undoing a switch to on stores "off" (isChecked true gives "off", false gives "on"), and
		// notifyDataSetChanged then redraws the row so the switch shows that value.
		careTakers.get(row).setStatus(isChecked ? "off" : "on");
		notifyDataSetChanged();
		Toast.makeText(context, "Unable to change status", Toast.LENGTH_SHORT).show();
	}

}
