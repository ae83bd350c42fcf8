/*
 * Lists every image record that DatabaseHelper.getAllImages returns, with ImageRecordAdapter
 * drawing the rows, and lets a tap open that record's photo. Tapping a row shows a two-choice
 * dialog. The first choice starts PhotoFromLocalActivity with the record's image path under the
 * extra "path". The second starts PhotoFromFlickrActivity with the record's image name under
 * "imageName". The records list is read once in onCreate and shared by the adapter and the click
 * handler, so a row position indexes the same record in both.
 */
package com.zallalor.emergencyapp.test;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zallalor.emergencyapp.R;
import com.zallalor.emergencyapp.model.DatabaseHelper;
import com.zallalor.emergencyapp.model.MapMarker;

import java.util.List;

public class DataTestActivity extends AppCompatActivity {

    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_test);

        listView = (ListView)findViewById(R.id.listViewDataTest);
        // The helper is built on the application context, and records are read only here, so rows
        // added while the activity is open do not appear.
        DatabaseHelper databaseHelper = new DatabaseHelper(this.getApplicationContext());
        // Declared final so the anonymous click listener can read it; ListView positions index
        // straight into it because the adapter was given this same list.
        final List<MapMarker> records = databaseHelper.getAllImages();

        ImageRecordAdapter adapter = new ImageRecordAdapter(this.getApplicationContext(), records);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MapMarker record = records.get(position);
                // Both values are copied into final locals before the dialog opens, because the
                // dialog's listener runs later and needs them.
                final String path = record.getImagePath();
                final String imageName = record.getImageName();

                // The builder takes the activity rather than the application context, since a
                // dialog needs a window to attach to.
                AlertDialog.Builder sourceSelectDialog = new AlertDialog.Builder(DataTestActivity.this);
                sourceSelectDialog.setItems(new CharSequence[]{"From Local", "From Flickr"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index into the items array above: 0 for "From Local" and 1
                        // for "From Flickr"; any other value starts nothing.
                        switch (which) {
                            case 0:
                                Intent intent0 = new Intent(DataTestActivity.this, PhotoFromLocalActivity.class);
                                intent0.putExtra("path", path);
                                startActivity(intent0);
                                break;
                            case 1:
                                Intent intent1 = new Intent(DataTestActivity.this, PhotoFromFlickrActivity.class);
                                intent1.putExtra("imageName", imageName);
                                startActivity(intent1);
                                break;
                        }
                    }
                });
                sourceSelectDialog.create().show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_data_test, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is reported as handled but triggers no action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
