package com.zallalor.emergencyapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallalor.emergencyapp.R;
import com.zallalor.emergencyapp.model.Credentials;

import java.util.List;

/**
 * The family map's horizontal member list: each item shows the member's initial and name. Taps
 * are reported by ItemClickListener on the RecyclerView.
 */
public class FamilyMapAdapter extends RecyclerView.Adapter<FamilyMapAdapter.ViewHolder> {

    private final Context context;
    private final List<Credentials> members;

    public FamilyMapAdapter(Context context, List<Credentials> members) {
        this.context = context;
        this.members = members;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView initial, name;

        ViewHolder(View itemView) {
            super(itemView);
            initial = (TextView) itemView.findViewById(R.id.textViewFamilyMapItemInitial);
            name = (TextView) itemView.findViewById(R.id.textViewFamilyMapItemName);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.family_map_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Credentials keep the member's name in userName.
        String name = members.get(position).getUserName();
        holder.initial.setText(name == null || name.isEmpty() ? "?" : name.substring(0, 1).toUpperCase());
        holder.name.setText(name);
    }

    @Override
    public int getItemCount() {
        return members.size();
    }
}
