/*
 * Shows another user's profile from the "name" and "contact" fragment arguments. The text is set
 * at once. A background Parse query then finds the first user whose "contact" matches and loads
 * that user's Facebook picture, as a circle, into the image view. Unlike the other fragments, it
 * sets MainActivity.inSafeZoneMode to true on creation.
 */
package com.zallalor.emergencyapp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallalor.emergencyapp.CircleTransform;
import com.zallalor.emergencyapp.R;
import com.zallalor.emergencyapp.activity.MainActivity;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.squareup.picasso.Picasso;

public class UserProfileFragment extends Fragment {

    TextView nameView, contactView;
    ImageView pictureView;


    public UserProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
       View v = inflater.inflate(R.layout.fragment_users_profile, container, false);
        contactView = (TextView) v.findViewById(R.id.textViewUserProfileContact);
        nameView = (TextView) v.findViewById(R.id.textViewUserProfileName);
        pictureView = (ImageView) v.findViewById(R.id.imageViewUserProfilePic);

        // The caller must set arguments holding "name" and "contact"; without them getArguments()
        // returns null and the next line throws.
        Bundle args = getArguments();
        String name =  args.getString("name");
        String contact =  args.getString("contact");
        Log.d("SafeZone","UsersProfile   : name = " + name);
        Log.d("SafeZone","UsersProfile   : contact = " + contact);

        contactView.setText(contact);
        nameView.setText(name);

        ParseQuery<ParseUser> query = ParseUser.getQuery();
        // Matches on the exact contact string; getFirstInBackground takes the first match and
        // calls back on the main thread.
        query.whereEqualTo("contact", contact);

        query.getFirstInBackground(new GetCallback<ParseUser>() {
            @Override
            public void done(ParseUser user, ParseException e) {
                // On a failed lookup, including when no user matches, the placeholder image is
                // left in place. Nothing is loaded once the screen has been left.
                if (null == e && getActivity() != null) {
                  Long facebookId = user.getLong("facebookId");
                  // Asks for the "normal" size, where the own-profile screen asks for "large".
                  String uri  = "https://graph.facebook.com/" + facebookId + "/picture?type=normal";
                    Log.d("FamilyMap", " dp  url = " + uri);


                    // Same placeholder, size, crop and circle steps as the own-profile picture.
                    Picasso.with(getActivity())
                            .load(uri)
                            .placeholder(R.drawable.buffering)
                            .resize(150, 150)
                            .centerCrop()
                            .transform(new CircleTransform())
                            .into(pictureView);

                }
            }
        });

        return v;

    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set on creation and not cleared here; the list screens clear it when they are created.
        MainActivity.inSafeZoneMode = true;

    }

    @Override
    public void onResume() {
        super.onResume();

    }


}
