package com.zallalor.emergencyapp.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zallalor.emergencyapp.R;
import com.zallalor.emergencyapp.activity.MainActivity;

/**
 * The home screen. In MainActivity its emergency button hands the press to
 * MainActivity.onEmergencyClick, the activity that holds the camera and services; elsewhere (the
 * tab screen's Home tab) nothing handles it, so the button is not shown.
 */
public class MainActivityFragment extends Fragment {

    public MainActivityFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_activity, container, false);
        View emergencyButton = view.findViewById(R.id.buttonEmergency);
        if (getActivity() instanceof MainActivity) {
            // Back on the home screen closes the app; every other screen returns here first.
            MainActivity.exitOnBack = true;
            MainActivity.inSafeZoneMode = false;
            getActivity().setTitle("Home");
            emergencyButton.setOnClickListener(((MainActivity) getActivity())::onEmergencyClick);
        } else {
            emergencyButton.setVisibility(View.GONE);
        }
        return view;
    }
}
