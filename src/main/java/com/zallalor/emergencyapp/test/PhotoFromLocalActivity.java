/*
 * Displays a photo from local storage. onCreate takes the file path from the "path" extra and
 * checks that the file exists. It then decodes the whole file into a Bitmap with BitmapFactory and
 * sets it on the image view. A missing file only logs a message and leaves the view empty.
 */
package com.zallalor.emergencyapp.test;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import com.zallalor.emergencyapp.R;

import java.io.File;

public class PhotoFromLocalActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_from_local);

        ImageView imageView = (ImageView)findViewById(R.id.imageViewPhotoFromLocal);
        String path = getIntent().getStringExtra("path");
        Log.d("PhotoFromLocal", "image path = " + path);
        File file = new File(path);

        // The existence check keeps decodeFile from being called on a path with no file; the
        // logged size is in bytes.
        if (file.exists()) {
            Log.d("PhotoFromLocal", "image size = " + file.length());
            // The file is decoded at full resolution with no sampling options, on the main thread
            // during onCreate; decodeFile returns null for data it cannot decode, which leaves the
            // view blank.
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            imageView.setImageBitmap(bitmap);
        }
        else
            Log.d("PhotoFromLocal", "image doesnt exist");

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_photo_from_local, menu);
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
}
