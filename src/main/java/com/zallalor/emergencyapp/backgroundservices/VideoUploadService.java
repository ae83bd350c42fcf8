/*
 * Background service that every two minutes collects the videos the local database returns as
 * pending. While a network connection is up, it marks each one uploading and starts a
 * VideoUploadTask for it. Each Timer tick posts its work to a Handler created in onCreate, so the
 * query and the task launches run on the main thread rather than the Timer thread. The timer is
 * cancelled in onDestroy, and START_STICKY asks the system to restart the service after it is
 * killed.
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
import com.zallalor.emergencyapp.model.OwnerRecord;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VideoUploadService extends Service {

    private Timer timer;

    @Override
    public IBinder onBind(Intent intent)
    {
        Log.i("VideoUploadService", "Service onBind");
        return null;
    }

    @Override
    public void onCreate() {
        Log.i("VideoUploadService", "Service onCreate");

        // This handler belongs to the main thread that calls onCreate; that is where every posted
        // runnable, and its AsyncTask.execute call, runs.
        final Handler handler = new Handler();
        timer = new Timer();
        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            DatabaseHelper databaseHelper = new DatabaseHelper(getApplicationContext());
                            List<OwnerRecord> videoList = databaseHelper.getPendingVideos();
                            Log.d("VideoUpload","VideoUploadService  videoList Size = "+videoList.size());
                            if (videoList.size()>0) {
                                for (int i=0;i<videoList.size();i++) {
                                    OwnerRecord ownerRecord=videoList.get(i);
                                    // Connectivity is checked for each record, so a connection
                                    // lost partway leaves the remaining videos unchanged for a
                                    // later tick.
                                    if (isNetworkConnected()) {
                                        int db_status = databaseHelper.updateVideoStatus(ownerRecord.getFileName(), "uploading");
                                        // A zero return is only logged; the upload task is started
                                        // anyway.
                                        if (db_status == 0) {
                                            Log.d("DB", "status changed to failed");
                                        }
                                        new VideoUploadTask(getApplicationContext()).execute(ownerRecord);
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
        // 3*40000 ms gives 120,000 ms between ticks, with the first tick run immediately.
        timer.schedule(doAsynchronousTask, 0, 3*40000);    //execute in every 3*40 sec
    }



    @Override
    public void onDestroy()
    {
        Log.i("VideoUploadService", "Service onDestroy");
        timer.cancel();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startid)
    {
        Log.i("VideoUploadService", "Service onStartCommand");
        return START_STICKY;
    }
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();

        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
