package com.zallalor.emergencyapp;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.facebook.FacebookSdk;
import com.zallalor.emergencyapp.backgroundservices.AudioUploadService;
import com.zallalor.emergencyapp.backgroundservices.GeoPointUploadService;
import com.zallalor.emergencyapp.backgroundservices.ImageUploadService;
import com.zallalor.emergencyapp.backgroundservices.UpdateLocationService;
import com.zallalor.emergencyapp.backgroundservices.VideoUploadService;
import com.parse.Parse;
import com.parse.ParseACL;
import com.parse.ParseFacebookUtils;
import com.parse.ParseInstallation;

public class ApplicationStart extends Application {
    public static int startupStage = 1;

    public static int uploadRetryLimit = 5;

    public static int audioRetryLimit = 5;

    public static int imageRetryLimit = 5;

    public static int videoRetryLimit = 5;

    public static int geoPointRetryLimit = 5;

    public static int locationIntervalSeconds = 10;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        android.support.multidex.MultiDex.install(this);
    }
    @Override
    public void onCreate() {
        android.support.multidex.MultiDex.install(this);


        super.onCreate();

        Parse.initialize(new Parse.Configuration.Builder(getApplicationContext())
                .applicationId("YOUR_PARSE_APPLICATION_ID")
                .server("http://203.0.113.10:1012/parse/")
                .enableLocalDataStore()
                .build());

        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        System.out.println(installation);
        installation.saveInBackground();

        ParseFacebookUtils.initialize(this, 1122);
        FacebookSdk.sdkInitialize(getApplicationContext());


        ParseACL defaultAcl = new ParseACL();
        defaultAcl.setPublicReadAccess(true);
        defaultAcl.setPublicWriteAccess(true);
        ParseACL.setDefaultACL(defaultAcl, true);

        com.nostra13.universalimageloader.core.DisplayImageOptions options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300))
                .build();

        // 100 MB
        com.nostra13.universalimageloader.core.ImageLoaderConfiguration config = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(options)
                .memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache())
                .diskCacheSize(100 * 1024 * 1024)
                .build();

        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
        startService(new Intent(getApplicationContext(), UpdateLocationService.class));
        startService(new Intent(getApplicationContext(), ImageUploadService.class));
        startService(new Intent(getApplicationContext(), VideoUploadService.class));
        startService(new Intent(getApplicationContext(), AudioUploadService.class));
        startService(new Intent(getApplicationContext(), GeoPointUploadService.class));



    }
}
