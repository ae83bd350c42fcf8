package com.zallalor.emergencyapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zallalor.emergencyapp.CircleTransform;
import com.zallalor.emergencyapp.R;

import java.util.List;

/**
 * Investigators near the user, from parallel lists: index i of each list belongs to the same
 * investigator. A picture may be null, which leaves the placeholder. Taps are handled by the list's
 * item click listener, so no view in a row takes focus.
 */
public class InvestigatorListAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> names, zones, addresses, types, pictures;

    public InvestigatorListAdapter(Context context, List<String> names, List<String> zones,
                                   List<String> addresses, List<String> types, List<String> pictures) {
        this.context = context;
        this.names = names;
        this.zones = zones;
        this.addresses = addresses;
        this.types = types;
        this.pictures = pictures;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.investigator_list_layout, parent, false);

        ((TextView) row.findViewById(R.id.textViewInvestigatorName)).setText(names.get(position));
        ((TextView) row.findViewById(R.id.textViewInvestigatorZone)).setText(zones.get(position));
        ((TextView) row.findViewById(R.id.textViewInvestigatorAddress)).setText(addresses.get(position));
        ((TextView) row.findViewById(R.id.textViewInvestigatorType)).setText(types.get(position));

        Picasso.with(context)
                .load(pictures.get(position))
                .placeholder(R.drawable.buffering)
                .resize(100, 100)
                .centerCrop()
                .transform(new CircleTransform())
                .into((ImageView) row.findViewById(R.id.imageViewInvestigatorPic));
        return row;
    }
}
