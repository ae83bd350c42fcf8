/*
 * Loads all stored notifications from the local database once, in onCreate, and shows them in a
 * list through NotificationListAdapter. A tap looks up the row in that same list by position, so
 * the adapter and the click handler both index one list. For a family location row it packs sender
 * name, date and coordinates into a JSON string and opens FamilyLocationNotificationActivity with
 * it.
 */
package com.zallalor.emergencyapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.zallalor.emergencyapp.R;
import com.zallalor.emergencyapp.adapter.NotificationListAdapter;
import com.zallalor.emergencyapp.model.DatabaseHelper;
import com.zallalor.emergencyapp.model.DeviceLocation;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists every stored notification. Only rows whose type is "FamilyLocation"
 * open a detail screen when tapped.
 */
public class AllNotificationsActivity extends AppCompatActivity {

    ListView notificationList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_notifications);

        notificationList = (ListView) findViewById(R.id.listViewAllNotification);

        List<DeviceLocation> notifications;

        DatabaseHelper databaseHelper = new DatabaseHelper(getApplicationContext());
        notifications = databaseHelper.getAllNotifications();
        // An empty list still gets an adapter below; the toast only tells the user there is
        // nothing to show.
        if (notifications.size() <= 0) {
            Toast.makeText(this, "Nothing to show", Toast.LENGTH_SHORT).show();
        }
        NotificationListAdapter notificationListAdapter = new NotificationListAdapter(getApplicationContext(), notifications);
        notificationList.setAdapter(notificationListAdapter);

        notificationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (notifications.get(position).getType().equals("FamilyLocation")) {

                    Intent intent = new Intent(AllNotificationsActivity.this, FamilyLocationNotificationActivity.class);
                    // The keys senderName, date, lat and lng match the ones
                    // FamilyLocationNotificationActivity reads from its "data" extra, so renaming
                    // a key on one side breaks the other.
                    JSONObject notificationData = new JSONObject();
                    try {
                        notificationData.put("senderName", notifications.get(position).getName());
                        notificationData.put("date", notifications.get(position).getDateTime());
                        notificationData.put("lat", notifications.get(position).getLatitude());
                        notificationData.put("lng", notifications.get(position).getLongitude());
                        // This put is inside the try, so if any earlier put throws, the intent
                        // starts without a data extra.
                        intent.putExtra("data",notificationData.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    intent.putExtra("name", notifications.get(position).getName());
                    intent.putExtra("lat", notifications.get(position).getLatitude());
                    intent.putExtra("lng", notifications.get(position).getLongitude());
                    intent.putExtra("date", notifications.get(position).getDateTime());
                    startActivity(intent);

                }

            }
        });

    }


}
