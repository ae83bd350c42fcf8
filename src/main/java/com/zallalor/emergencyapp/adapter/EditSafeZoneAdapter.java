package com.zallalor.emergencyapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallalor.emergencyapp.R;
import com.zallalor.emergencyapp.geofence.GeofenceController;
import com.zallalor.emergencyapp.geofence.GeofenceData;

import java.util.List;

/**
 * Lists the members a safe zone was made for. The zone is removed for all of them at once by the
 * screen's Delete button, so the rows only show names and the zone details passed in are not
 * needed here.
 */
public class EditSafeZoneAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> memberNames;

    public EditSafeZoneAdapter(Context context, List<String> createdForNames, GeofenceController.Callback callback,
                               String geofenceId, String zoneName, List<GeofenceData> geofences) {
        this.context = context;
        this.memberNames = createdForNames;
    }

    @Override
    public int getCount() {
        return memberNames.size();
    }

    @Override
    public Object getItem(int position) {
        return memberNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.edit_safe_zone_list_layout, parent, false);
        ((TextView) row.findViewById(R.id.textViewEditSafeZoneMemberName)).setText(memberNames.get(position));
        return row;
    }
}
