/*
 * Lists safe zones with their name, address and an on/off switch, and writes each switch change
 * straight to the local database. getView hides the switch on zones whose creator does not match
 * the user name saved in preferences. It sets the switch from the zone's active string and
 * attaches a listener that calls updateSafeZoneActive with the zone name and "true" or "false". A
 * toggle sends nothing to a server and leaves the UserProfile entries in the list unchanged.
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

import com.zallalor.emergencyapp.R;
import com.zallalor.emergencyapp.model.DatabaseHelper;
import com.zallalor.emergencyapp.model.UserProfile;

import android.database.SQLException;
import java.util.List;

public class SafeZoneListAdapter extends BaseAdapter {
	Context context;
	List<UserProfile> safeZones;
	SharedPreferences preferences;

	public SafeZoneListAdapter(Context cntxt, List<UserProfile> safeZones) {
		this.context = cntxt;
		this.safeZones = safeZones;
		
		preferences = PreferenceManager.getDefaultSharedPreferences(cntxt);
	}

	@Override
	public int getCount() {
		return safeZones.size();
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
		LayoutInflater inflator = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = inflator.inflate(R.layout.safezone_list_layout, null);

		TextView zoneName = (TextView) convertView
				.findViewById(R.id.textViewSafeZoneListZoneName);
		TextView address = (TextView) convertView
				.findViewById(R.id.textViewSafeZoneListAddress);
		Switch s = (Switch) convertView
				.findViewById(R.id.switchOnOffSafeZone);

		// This is null when no "name" has been saved, and equalsIgnoreCase(null) is false, so in
		// that case every zone's switch is hidden.
		String name = preferences.getString("name",
				null);
		
		// Only the zone's owner gets the on/off switch
		if(!safeZones.get(position).getCreatedBy().equalsIgnoreCase(name)){
			s.setVisibility(View.GONE);
		}
		
		// "true" in any casing counts as active, and every other value, such as "yes", leaves the
		// switch off; a null active value throws.
		if(safeZones.get(position).getActive().equalsIgnoreCase("true")){
			// The switch is set before the listener is attached, so drawing the row does not write
			// to the database.
			s.setChecked(true);
		} else {
			s.setChecked(false);
		}
		
		
		zoneName.setText( safeZones.get(position).getZoneName());
		
		// A missing name or address is shown as the text "null" rather than left blank.
		if( safeZones.get(position).getZoneName() == null){
			zoneName.setText( "null");}
			else{
				zoneName.setText( safeZones.get(position).getZoneName());}
		
		if(  safeZones.get(position).getAddress() == null){
			address.setText( "null");}
		else{
			address.setText( safeZones.get(position).getAddress());
			}

		
		
		safeZones.get(position).getActive();
		// Captured as final for the listener; the database update identifies the zone by this name
		// alone.
		final String zoneName1 = safeZones.get(position).getZoneName();
		
		
		s.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		    @Override
		    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		         Log.d("SafeZone","SafeZone name =  "+zoneName1);
		         if(isChecked)
		         {
							try {

								DatabaseHelper database = new DatabaseHelper(
										context);

								// The returned int is only logged, and a SQLException is logged
								// while the switch keeps its new position.
								int i = database.updateSafeZoneActive(zoneName1, "true");
								Log.d("SafeZone",
										"status changed to true  i "+ i);

							} catch (SQLException e) {

								e.printStackTrace();
								Log.d("SafeZone",
										"status change exception occured "+ e);
							}
		         }
		         else
		         {
		        	 
		        	 try {

							DatabaseHelper database = new DatabaseHelper(
									context);

							int i = database
									.updateSafeZoneActive(zoneName1,
											"false");
							Log.d("SafeZone","status changed to false i = "+ i);

						} catch (SQLException e) {

							e.printStackTrace();
							Log.d("SafeZone","status change exception occured "+ e);
						}
		        	 
		        	 
		        	 
		         }
		     }
		 });
		

		return convertView;

	}

}
