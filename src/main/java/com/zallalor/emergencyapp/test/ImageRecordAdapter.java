/*
 * Turns a list of MapMarker records into ListView rows, one per record, by inflating
 * test_data_list_layout and filling four text views. getCount and getView both read the list
 * passed to the constructor. The list's size therefore sets the row count, and a position is a
 * plain index into it.
 */
package com.zallalor.emergencyapp.test;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallalor.emergencyapp.R;
import com.zallalor.emergencyapp.model.MapMarker;

import java.util.List;

/**
 * List adapter with one row per MapMarker: file name, status, date, and "latitude,longitude".
 */
public class ImageRecordAdapter extends BaseAdapter {

    Context context;
    /**
     * Held by reference, not copied, so changes to the caller's list show up on the next getCount
     * and getView calls.
     */
    List<MapMarker> records;

    public ImageRecordAdapter(Context context, List<MapMarker> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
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
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A fresh row is inflated on every call and convertView is not used, so no view is reused
        // between positions.
        View rowView = inflater.inflate(R.layout.test_data_list_layout, null);
        TextView textViewImageName = (TextView)rowView.findViewById(R.id.textViewImageName);
        TextView textViewStatus = (TextView)rowView.findViewById(R.id.textViewStatus);
        TextView textViewDate = (TextView)rowView.findViewById(R.id.textViewDate);
        TextView textViewLocation = (TextView)rowView.findViewById(R.id.textViewLocation);

        MapMarker record = records.get(position);
        textViewImageName.setText(record.getImageName());
        textViewStatus.setText(record.getStatus());
        textViewDate.setText(record.getDate());
        // For example, a latitude of 1.5 and a longitude of 103.8 are shown as "1.5,103.8".
        String location = record.getLatitude() + "," + record.getLongitude();
        textViewLocation.setText(location);

        return rowView;
    }
}
