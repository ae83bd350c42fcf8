package com.zallalor.emergencyapp;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.facebook.m;
import com.zallalor.emergencyapp.backgroundservices.AudioUploadService;
import com.zallalor.emergencyapp.backgroundservices.GeoPointUploadService;
import com.zallalor.emergencyapp.backgroundservices.ImageUploadService;
import com.zallalor.emergencyapp.backgroundservices.UpdateLocationService;
import com.zallalor.emergencyapp.backgroundservices.VideoUploadService;
import com.parse.ah;
import com.parse.ai;
import com.parse.bo;
import com.parse.ca;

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
        android.support.a.a_2.a(this);
    }
    @Override
    public void onCreate() {
        android.support.a.a_2.a(this);


        super.onCreate();

        ah.a(new ah.a_2.a_3(getApplicationContext())
                .a("YOUR_PARSE_APPLICATION_ID")
                .b("http://203.0.113.10:1012/parse/")
                .a()
                .b());

        ca parseObj = ca.c();
        System.out.println(parseObj);
        parseObj.y();

        bo.a(this, 1122);
        m.a(getApplicationContext());


        ai configuration = new ai();
        configuration.b(true);
        configuration.c(true);
        ai.a(configuration, true);

        com.b.a.b.c_2 options = new com.b.a.b.c_2.a_2()
                .c(true)
                .b(true)
                .a(com.b.a.b.a.d_2.EXACTLY)
                .a(new com.b.a.b.c.b_2(300))
                .a();

        // 100 MB
        com.b.a.b.e_2 config = new com.b.a.b.e_2.a_2(getApplicationContext())
                .a(options)
                .a(new com.b.a.a.b.a.c_2())
                .a(100 * 1024 * 1024)
                .a();

        com.b.a.b.d_2.a().a(config);
        startService(new Intent(getApplicationContext(), UpdateLocationService.class));
        startService(new Intent(getApplicationContext(), ImageUploadService.class));
        startService(new Intent(getApplicationContext(), VideoUploadService.class));
        startService(new Intent(getApplicationContext(), AudioUploadService.class));
        startService(new Intent(getApplicationContext(), GeoPointUploadService.class));



    }
}
