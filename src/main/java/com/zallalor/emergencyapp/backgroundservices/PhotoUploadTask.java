/*
 * Uploads one MapMarker's image file to Flickr as a private photo, then saves the photo's id and
 * URLs with the marker's metadata as a Parse EmergencyImage object. It also records "uploaded" or
 * "failed" for the image in the local database. doInBackground returns the Flickr upload result,
 * or null on failure, and onPostExecute logs it. Installation ids are resolved in the same order
 * as for location uploads, but the nearest lookup here runs a GeoXman proximity query instead of a
 * cloud function. onPreExecute must load the preference stores first.
 */
package com.zallalor.emergencyapp.backgroundservices;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.zallalor.emergencyapp.model.DatabaseHelper;
import com.zallalor.emergencyapp.model.MapMarker;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import android.database.SQLException;
import java.util.List;

public class PhotoUploadTask extends AsyncTask<MapMarker, Void, String> {

	Context context;
	SharedPreferences sharedPrefs;
	SharedPreferences defaultPrefs;
	
	
	/**
	 * Set to true only after the Parse save succeeds.
	 */
	boolean uploaded = false;
	/**
	 * Installation id chosen in doInBackground for the EmergencyImage object.
	 */
	String  installationId;

	public PhotoUploadTask(Context context) {
		this.context = context;
	}
	
    /**
     * Queries GeoXman records near the point, limited to one, and caches the first match's
     * installation id, name and contact. Returns null when the query fails or finds none.
     */
    public String findNearestInvestigator(double lat, double lon) {

        String investigatorInstallationId =null;
        String investigatorID;
        Log.d("UploadPhotoTask", "getXMan() fired");

        ParseQuery query = ParseQuery.getQuery("GeoXman");
        // whereNear orders results by distance from the point, so the limit of one keeps only the
        // closest record.
        query.whereNear("location", new ParseGeoPoint(lat,lon));
        query.setLimit(1);
        ParseInstallation xmaninstall = null;

        try {
            List<ParseObject> objects = query.find();
            // An empty result throws IndexOutOfBoundsException here; the catch below turns that
            // into a null return.
            ParseObject xman = objects.get(0);
            Log.i("GeoXman", xman.toString());
            investigatorID = xman.getObjectId();

            Log.d("GeoXManID", investigatorID);
            Log.d("GeoXmanName", xman.getString("XManName"));
            // The returned id is the objectId of the record's Installation pointer, not the
            // GeoXman record's own id.
            xmaninstall = (ParseInstallation) xman.getParseObject("Installation");
            investigatorInstallationId = xmaninstall.getObjectId();
            Log.d("XMan Installation ID", investigatorInstallationId);

            SharedPreferences.Editor prefEditor = sharedPrefs.edit();
            prefEditor.putString("GeoXmanInstallation", investigatorInstallationId);
            prefEditor.putString("GeoXmanName", xman.getString("XManName"));
            prefEditor.putString("GeoXmanContact", xman.getString("XManContactNum"));
            // apply writes to disk in the background, but later reads in this process see the new
            // values at once.
            prefEditor.apply();

        } catch (ParseException | IndexOutOfBoundsException e) {
            Log.d("Investigator", "Unable to find nearest police");
            e.printStackTrace();
        }
        return investigatorInstallationId;
    }

	@Override
	protected String doInBackground(MapMarker... params) {
		// Holds the Flickr upload result; it is reset to null on any failure so the caller can
		// tell success from failure.
		String s = null;
		MapMarker emergencyImage = params[0];
		DatabaseHelper db = new DatabaseHelper(context);

		/*
		 * Step 1. Upload image to Flickr
		 * Step 2. Upload image link to Parse
		 */
		try {
			// If createFlickr returned null, the next uses throw NullPointerException, which the
			// outer catch handles by marking the image "failed".
			final com.googlecode.flickrjandroid.Flickr flickr = FlickrService.getInstance().authorizedFlickr("YOUR_FLICKR_TOKEN",
                    "YOUR_FLICKR_TOKEN_SECRET");
			final com.googlecode.flickrjandroid.uploader.UploadMetaData photoMeta = new com.googlecode.flickrjandroid.uploader.UploadMetaData();
			// Concatenating with "" means a null image name becomes the title "null".
			photoMeta.setTitle("" + emergencyImage.getImageName());
			photoMeta.setPublicFlag(false);
			Log.d("Image", "Image path = "+emergencyImage.getImagePath());
			File uploadBigFile = new File(emergencyImage.getImagePath());

			InputStream bigImageStream = new FileInputStream(uploadBigFile);
			// The upload result is used below as the photo id passed to getPhoto.
			s = flickr.getUploader().upload(uploadBigFile.getName(),
					bigImageStream, photoMeta);
			bigImageStream.close();

			if (s != null) {
				Log.e("", s + "");

				final com.googlecode.flickrjandroid.photos.Photo info = flickr.getPhotosInterface().getPhoto(s);
				String originalURL = info.getOriginalUrl();
				String smallURL = info.getSmallUrl();
				String photoId = info.getId();
				String mediumURl = info.getMediumUrl();
				String smallSquareURL = info.getSmallSquareUrl();
				
				Log.d("Gallery", "Photo ID = "+photoId);

				System.out.println("s: " + s + ", " + originalURL
						+ ", smallURL: " + smallURL);

				// Builds the Parse record only after Flickr accepted the file, so every saved
				// record has a photo id.
				ParseObject emergImage = new ParseObject("EmergencyImage");
				 
				
				emergImage.put("ImageName", emergencyImage.getImageName());
				emergImage.put("date", emergencyImage.getDate());
				emergImage.put("countIndex", emergencyImage.getCountIndex());
				// Same name fallback as location uploads: marker user name, then the stored "name"
				// preference, then the string "NULL".
				if (emergencyImage.getUserName() == null) {

					String name = defaultPrefs.getString("name", null);

					if (name != null) {
						emergImage.put("name", name);
			
					} else {
						
						emergImage.put("name", "NULL");
						
					}
				} else {
					emergImage.put("name", emergencyImage.getUserName());
				}
				
				emergImage.put("location", new ParseGeoPoint(emergencyImage
						.getLatitude(), emergencyImage.getLongitude()));
				emergImage.put("photo_id", photoId);
				// photo_url stores the small size; the original URL is only printed.
				emergImage.put("photo_url", smallURL);
                emergImage.put("photo_medium_url", mediumURl);
                emergImage.put("photo_thumb_url", smallSquareURL);

				// finding nearest police and sending it's installation id 
		        // instailisation id can be null or proper string 
		        String instaId = emergencyImage.getInstallationId();
		        Log.d("UploadPhotoTask", "insta id from db = "+instaId);
		        
		        // Order: the marker's own id, then the cached GeoXmanInstallation, then a live
		        // proximity query.
		        if(instaId!=null){
		          installationId = instaId;
		        }else{
		          //nearest police 
		          String xManInstaID = sharedPrefs.getString("GeoXmanInstallation", null);
		          Log.d("UploadPhotoTask", "xManInstaID is ... = "+xManInstaID);
		          if(xManInstaID!=null){
		            installationId = xManInstaID;
		          }else{
		            String installID = findNearestInvestigator(emergencyImage.getLatitude(), emergencyImage.getLongitude());	
		            Log.d("UploadPhotoTask", "instaID is....."+installID);
		                installationId = installID;
		            
		          }
		          
		        }
		        Log.d("UploadPhotoTask", "poilce_insta_id = "+installationId);
		        
		        emergImage.put("Installation_id", installationId);	      
				
				// A ParseException from this blocking save skips the "uploaded" update and falls
				// to the outer catch, which marks the image "failed".
				emergImage.save();

				Log.d("ImageUpload", "image Uploaded");
				uploaded = true;
				
				try {
					int updated = db.updateImageStatus(emergencyImage.getImageName(),
							"uploaded");

					if (updated == 0) {
						Log.d("DB", "status changed to uploaded");

					}

				} catch (SQLException e) {
					Log.d("DB", "SQLException Occured ...changeStatus()");
					e.printStackTrace();
				}

			} else {
				// s is null
				int updated = db.updateImageStatus(emergencyImage.getImageName(), "failed");
				if (updated == 0) {
					Log.d("DB", "status changed to failed");
				}
				Log.d("Flickr", "Failed to upload photo");
			}

		} catch (Exception ex) {
			
			
			try {
				int updated = db.updateImageStatus(emergencyImage.getImageName(), "failed");
				if (updated == 0) {
					Log.d("DB", "status changed to failed");
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			Log.d("Flickr", "Failed to Upload Photo");
			Log.e("boom!!", ex.toString() + "");
			ex.printStackTrace();
			s = null;
		}

		return s;
	}

	@Override
	protected void onPostExecute(String result) {
		if(result != null)
		{
		 Log.e("",result+"");	
		}
		
	}

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Both stores are read later by doInBackground and findNearestInvestigator, which is why
        // they are loaded here before background work starts.
        sharedPrefs = context.getSharedPreferences("MyPref", context.MODE_PRIVATE);
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }
}
