package com.zallalor.emergencyapp.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zallalor.emergencyapp.R;
import com.zallalor.emergencyapp.activity.MainActivity;

/**
 * The home screen. Its emergency button calls MainActivity.onEmergencyClick through the layout's
 * onClick attribute, so the press is handled by the activity that holds the camera and services.
 */
public class MainActivityFragment extends Fragment {

    public MainActivityFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Back on the home screen closes the app; every other screen returns here first.
        MainActivity.exitOnBack = true;
        MainActivity.inSafeZoneMode = false;
        getActivity().setTitle("Home");
        return inflater.inflate(R.layout.fragment_main_activity, container, false);
    }
}
