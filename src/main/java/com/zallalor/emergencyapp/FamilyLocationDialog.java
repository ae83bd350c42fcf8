package com.zallalor.emergencyapp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Shows where a family member is: name, date and the address of the "lat"/"lng" arguments. The
 * coordinates are shown until the address is found, and stay if none is.
 */
public class FamilyLocationDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        double lat = args.getDouble("lat");
        double lng = args.getDouble("lng");

        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_family_location, null);
        ((TextView) view.findViewById(R.id.textViewFamilyLocationName)).setText(args.getString("name"));
        ((TextView) view.findViewById(R.id.textViewFamilyLocationDate)).setText(args.getString("date"));
        TextView addressView = (TextView) view.findViewById(R.id.textViewFamilyLocationAddress);
        addressView.setText(String.format(Locale.US, "%.5f, %.5f", lat, lng));

        new AddressTask(getActivity().getApplicationContext(), addressView).execute(lat, lng);

        return new AlertDialog.Builder(getActivity())
                .setTitle("Family Location")
                .setView(view)
                .setPositiveButton("OK", null)
                .create();
    }

    private static class AddressTask extends AsyncTask<Double, Void, String> {
        private final Context context;
        private final TextView addressView;

        AddressTask(Context context, TextView addressView) {
            this.context = context;
            this.addressView = addressView;
        }

        @Override
        protected String doInBackground(Double... latLng) {
            try {
                List<Address> addresses = new Geocoder(context, Locale.ENGLISH)
                        .getFromLocation(latLng[0], latLng[1], 1);
                if (addresses == null || addresses.isEmpty()) {
                    return null;
                }
                Address address = addresses.get(0);
                StringBuilder lines = new StringBuilder();
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    if (i > 0) {
                        lines.append("\n");
                    }
                    lines.append(address.getAddressLine(i));
                }
                return lines.toString();
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String address) {
            if (address != null && !address.isEmpty()) {
                addressView.setText(address);
            }
        }
    }
}
