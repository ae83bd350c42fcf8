/*
 * Background service that every two minutes collects the images the local database returns as
 * pending. While a network connection is up, it marks each one uploading and passes it to a
 * PhotoUploadTask. The Timer only provides the ticks: each tick posts its work to a Handler made
 * in onCreate, so the database read and the task launches happen on the main thread. The timer is
 * created in onCreate and cancelled in onDestroy, and START_STICKY asks the system to recreate the
 * service if it is killed.
 */
package com.zallalor.emergencyapp.backgroundservices;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.zallalor.emergencyapp.model.DatabaseHelper;
import com.zallalor.emergencyapp.model.MapMarker;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ImageUploadService extends Service {

    private Timer timer;

    @Override
    public IBinder onBind(Intent intent)
    {
        Log.i("ImageUploadService", "Service onBind");
        return null;
    }

    @Override
    public void onCreate() {
        Log.i("ImageUploadService", "Service onCreate");

        // Bound to the main thread that runs onCreate, so each posted runnable, including its
        // database query, runs there rather than on the Timer thread.
        final Handler handler = new Handler();
        timer = new Timer();
        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            DatabaseHelper databaseHelper = new DatabaseHelper(getApplicationContext());
                            List<MapMarker> imageList = databaseHelper.getPendingImages();
                            Log.d("ImageUpload","ImageUploadService  imageList Size = "+imageList.size());
                            if (imageList.size()>0) {
                                for (int i=0;i<imageList.size();i++) {
                                    MapMarker mapMarker=imageList.get(i);
                                    // Connectivity is checked again for every image, so losing the
                                    // connection mid-loop leaves the remaining images unchanged
                                    // until a later tick.
                                    if (isNetworkConnected()) {
                                        // Images are keyed by file name; the row is set to
                                        // "uploading" before the task runs so later ticks skip it
                                        // if pending excludes that status.
                                        int db_status = databaseHelper.updateImageStatus(mapMarker.getImageName(), "uploading");
                                        // A zero return only produces a log line; the upload task
                                        // is launched regardless.
                                        if (db_status == 0) {
                                            Log.d("DB", "status changed to failed");
                                        }
                                        // One PhotoUploadTask is queued per image on every tick
                                        // that finds it.
                                        new PhotoUploadTask(getApplicationContext()).execute(mapMarker);
                                    }
                                }
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        // 3*40000 ms is 120,000 ms between ticks, and the first tick runs immediately.
        timer.schedule(doAsynchronousTask, 0, 3*40000);   //execute in every 3*40 sec
    }



    @Override
    public void onDestroy()
    {
        Log.i("ImageUploadService", "Service onDestroy");
        timer.cancel();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startid)
    {
        Log.i("ImageUploadService", "Service onStartCommand");
        return START_STICKY;
    }
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();

        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
