package com.zallalor.emergencyapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zallalor.emergencyapp.R;
import com.zallalor.emergencyapp.model.Credentials;
import com.zallalor.emergencyapp.model.UserProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * The member picker of a new safe zone: one row per family member with "Arrive" and "Leave"
 * check boxes. The selection is kept in static state that AddSafeZoneFragment reads on save.
 * Each member's UserProfile carries the member's name, arrive and leave ("true"/"false"), contact
 * and token.
 */
public class MembersAdapter extends BaseAdapter {

    /** One entry per member: true while arrive or leave is checked. */
    public static List<Boolean> checkedStates = new ArrayList<>();
    /** True once any check box has been changed since the adapter was made. */
    public static boolean changed;
    private static List<UserProfile> safeZones = new ArrayList<>();

    private final Context context;

    public MembersAdapter(Context context, List<Credentials> members) {
        this.context = context;
        // A new picker starts with nobody selected, whatever an earlier screen left behind.
        checkedStates = new ArrayList<>();
        safeZones = new ArrayList<>();
        changed = false;
        for (Credentials member : members) {
            UserProfile profile = new UserProfile();
            profile.setUserName(member.getUserName());
            profile.setArrive("false");
            profile.setLeave("false");
            profile.setContact(member.getContact());
            profile.setToken(member.getToken());
            safeZones.add(profile);
            checkedStates.add(false);
        }
    }

    /** The live list, one UserProfile per member in list order. */
    public static List<UserProfile> getSafeZones() {
        return safeZones;
    }

    @Override
    public int getCount() {
        return safeZones.size();
    }

    @Override
    public Object getItem(int position) {
        return safeZones.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = LayoutInflater.from(context).inflate(R.layout.members_adapter_layout, parent, false);
        final UserProfile profile = safeZones.get(position);

        ((TextView) row.findViewById(R.id.textViewMembersAdapterName)).setText(profile.getUserName());
        final CheckBox arrive = (CheckBox) row.findViewById(R.id.checkBoxMembersAdapterArrive);
        final CheckBox leave = (CheckBox) row.findViewById(R.id.checkBoxMembersAdapterLeave);
        arrive.setChecked("true".equals(profile.getArrive()));
        leave.setChecked("true".equals(profile.getLeave()));

        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                profile.setArrive(String.valueOf(arrive.isChecked()));
                profile.setLeave(String.valueOf(leave.isChecked()));
                checkedStates.set(position, arrive.isChecked() || leave.isChecked());
                changed = true;
            }
        };
        arrive.setOnCheckedChangeListener(listener);
        leave.setOnCheckedChangeListener(listener);
        return row;
    }
}
