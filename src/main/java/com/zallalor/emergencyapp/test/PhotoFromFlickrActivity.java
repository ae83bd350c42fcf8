/*
 * Shows one image found by name in the Parse class "EmergencyImage". onCreate reads the
 * "imageName" extra into a field and starts PhotoLoadTask. The task's background step fetches the
 * first object whose ImageName equals that name and keeps its "photo_medium_url". Its main-thread
 * step then passes that URL to the Universal Image Loader singleton, which draws it into
 * imageView. The two steps share the task's imageUrl field, which is written in the background
 * step and read only after that step finishes.
 */
package com.zallalor.emergencyapp.test;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zallalor.emergencyapp.R;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

public class PhotoFromFlickrActivity extends AppCompatActivity {
    ImageView imageView;
    String imageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_from_flickr);

        imageView = (ImageView)findViewById(R.id.imageViewPhotoFromFlickr);
        // Must be set before the task starts, because doInBackground reads this field off the main
        // thread.
        imageName = getIntent().getStringExtra("imageName");
        Log.d("PhotoFromFlickr", "imageName = " + imageName);
        new PhotoLoadTask().execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_photo_from_flickr, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private class PhotoLoadTask extends AsyncTask<Void, Void, Void> {

        /**
         * Written by doInBackground and read by onPostExecute; AsyncTask runs the second only
         * after the first returns, so no locking is used.
         */
        String imageUrl;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            ParseQuery<ParseObject> photoQuery = ParseQuery.getQuery("EmergencyImage");
            photoQuery.whereEqualTo("ImageName", imageName);
            try {
                // getFirst blocks on the network, which is why it runs in doInBackground; it
                // throws ParseException when nothing matches or the query fails.
                ParseObject photoObject = photoQuery.getFirst();
                imageUrl = photoObject.getString("photo_medium_url");
                Log.d("PhotoFromFlickr", "photo_url = " + imageUrl);
            } catch (ParseException e) {
                // On this path imageUrl keeps its default null value and the error is only logged.
                Log.d("PhotoFromFlickr", "Photo doesnt exist");
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread, so it may update imageView.
            ImageLoader imageLoader = ImageLoader.getInstance();
            // Caching on disk and in memory lets the same URL be shown again without a new
            // download; considerExifParams applies the image's EXIF orientation.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheOnDisk(true)
                    .cacheInMemory(true)
                    .considerExifParams(true).build();
            imageLoader.displayImage(imageUrl, imageView, options);
        }
    }
}
