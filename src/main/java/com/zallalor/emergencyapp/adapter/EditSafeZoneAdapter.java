package com.zallalor.emergencyapp.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.zallalor.emergencyapp.R;
import com.zallalor.emergencyapp.geofence.GeofenceController;
import com.zallalor.emergencyapp.geofence.GeofenceData;

import java.util.List;

/**
 * Lists the members a safe zone was made for. The zone is removed for all of them at once by the
 * screen's Delete button, so the rows only show names and the zone details passed in are not
 * needed here.
 */
public class EditSafeZoneAdapter extends ArrayAdapter<String> {

    public EditSafeZoneAdapter(Context context, List<String> createdForNames, GeofenceController.Callback callback,
                               String geofenceId, String zoneName, List<GeofenceData> geofences) {
        super(context, R.layout.edit_safe_zone_list_layout, createdForNames);
    }
}
