/*
 * Every two minutes this service reads the pending audio records from the local database and,
 * while a network is connected, marks each one "uploading" and hands it to an AudioUploadTask. The
 * timer task runs on the Timer's own thread and only posts the work to a Handler made in onCreate,
 * so the database reads and task launches happen on the main thread. onDestroy cancels the timer,
 * and binding returns no binder.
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
import com.zallalor.emergencyapp.model.EmergencyLocation;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Background service for uploading recorded audios
 * 
 * */

public class AudioUploadService extends Service {

	private Timer timer;

	/**
	 * True only when an active network exists and reports itself connected; a null active network
	 * counts as offline.
	 */
	private boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null) {
			return false;
		} else
			return ni.isConnected();
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.i("AudioUploadService", "Service onBind");	
		return null;
	}
	
	

	@Override
	public void onCreate() {
		Log.i("AudioUploadService", "Service onCreate");
		// Made on the thread that runs onCreate, which is the main thread, so every posted
		// runnable runs there.
		final Handler handler = new Handler();
		 timer = new Timer();
		 
		    TimerTask doAsynchronousTask = new TimerTask() {       
		        @Override
		        public void run() {
		            handler.post(new Runnable() {
		                public void run() {   
		                	try {
			                      final DatabaseHelper db = new DatabaseHelper(getApplicationContext());	                    		
	                    		  // Each tick opens a new helper and reads the pending list again,
	                    		  // so records skipped this tick are looked at on the next one.
	                    		  List <EmergencyLocation> AudioList = db.getPendingAudios();
			                      Log.d("AudioUpload", "AudioUploadService  AudioList Size = "+AudioList.size());			                                      
			                      if (AudioList.size() > 0) {				
									for (int index = 0; index< AudioList.size(); index++){
										 final EmergencyLocation em = AudioList.get(index);									 										
					                        // Checked for each record, so records reached while
					                        // offline are left untouched this tick.
					                        if (isNetworkConnected()) {
					                        		// A zero return is only logged; the upload below
					                        		// still starts.
					                        		if (db.updateAudioStatus(em.getFileName(),"uploading")== 0) {
														// failed to update status to 'uploading'
														Log.d("DB","status changed to failed");
														
													}
					                        		new AudioUploadTask(getApplicationContext()).execute(em); 
												}
									}
			  						 						  						 
			                      }
		                      
		                }catch (Exception e) {
							// Catching everything keeps one failing tick from escaping the posted
							// runnable; the timer goes on scheduling.
							e.printStackTrace();
						}
		                }                    
		                
		                
		            });
		        }};   
		     // First run is immediate, then every 2 minutes (2*60*1000 = 120000 ms) until onDestroy
		     // cancels the timer.
		     timer.schedule(doAsynchronousTask, 0, 2*60*1000);   //execute in every 2 mins
	}

	@Override
	public void onDestroy() {		
		Log.i("AudioUploadService", "Service onDestroy");
		// Stops future ticks; a runnable already posted to the handler can still run.
		timer.cancel();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("AudioUploadService", "Service onStartCommand");
		// START_STICKY asks the system to recreate the service after killing it, which runs
		// onCreate and restarts the timer.
		return Service.START_STICKY;
	}
}
