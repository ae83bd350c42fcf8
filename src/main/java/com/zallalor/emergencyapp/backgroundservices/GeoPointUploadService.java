/*
 * Background service that every 30 seconds collects the geo points the local database returns as
 * pending. While a network connection is up, it marks each one uploading and hands it to its own
 * LocationUploadTask. A Timer supplies the ticks, but each tick posts its work to a Handler
 * created in onCreate, so the database query and task launches run on the main thread. The timer
 * lives from onCreate to onDestroy, and START_STICKY asks the system to recreate the service after
 * it is killed.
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
import com.zallalor.emergencyapp.model.GeoPoint;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GeoPointUploadService extends Service {

    private Timer timer;

    @Override
    public IBinder onBind(Intent intent)
    {
        Log.i("AudioUploadService", "Service onBind");
        return null;
    }

    @Override
    public void onCreate() {
        Log.i("GeoPointUploadService", "Service onCreate");

        // Created on the thread running onCreate, which is the main thread, so posted runnables
        // run there and AsyncTask.execute is called from it.
        final Handler handler = new Handler();
        timer = new Timer();
        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            DatabaseHelper databaseHelper = new DatabaseHelper(getApplicationContext());
                            List<GeoPoint> geoPointList = databaseHelper.getPendingGeoPoints();
                            Log.d("GeoPointUpload","GeoPointUploadService  AudioList Size = "+geoPointList.size());
                            if (geoPointList.size()>0) {
                                for (int i=0;i<geoPointList.size();i++) {
                                    GeoPoint geoPoint=geoPointList.get(i);
                                    // Connectivity is rechecked for each point, so a connection
                                    // lost mid-loop leaves the remaining points untouched until a
                                    // later tick.
                                    if (isNetworkConnected()) {
                                        int db_status = databaseHelper.updateGeoPointStatus(geoPoint.getPointName(), "uploading");
                                        // A zero result only logs; the upload task is still
                                        // launched.
                                        if (db_status == 0) {
                                            Log.d("DB", "status changed to failed");
                                        }
                                        new LocationUploadTask(getApplicationContext()).execute(geoPoint);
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
        // The first run is immediate (delay 0), then every 30,000 ms.
        timer.schedule(doAsynchronousTask, 0, 3*10000); //execute in every 3*10 sec
    }


    @Override
    public void onDestroy()
    {
        Log.i("AudioUploadService", "Service onDestroy");
        timer.cancel();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startid)
    {
        Log.i("AudioUploadService", "Service onStartCommand");
        return START_STICKY;
    }
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();

        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
