/*
 * Settings menu screen: tapping each of four rows in activity_settings_new opens another screen.
 * The app-settings row opens SettingActivity, and the other three all open AboutUsActivity with an
 * "action" extra naming the content to show.
 */
package com.zallalor.emergencyapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import com.zallalor.emergencyapp.activity.AboutUsActivity;
import com.zallalor.emergencyapp.activity.SettingActivity;

public class SettingsNewActivity extends AppCompatActivity {

    RelativeLayout appSettingsLayout;
    RelativeLayout aboutUsLayout;
    RelativeLayout privacyPolicyLayout;
    RelativeLayout termsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_new);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        // These IDs must exist in activity_settings_new as RelativeLayouts. Each lookup is cast
        // and then given a click listener with no null check.
        appSettingsLayout = (RelativeLayout) findViewById(R.id.layoutAppSettings);
        aboutUsLayout = (RelativeLayout) findViewById(R.id.layoutAboutUs);
        privacyPolicyLayout = (RelativeLayout) findViewById(R.id.layoutPrivacyPolicy);
        termsLayout = (RelativeLayout) findViewById(R.id.layoutTermsAndConditions);


        appSettingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts SettingActivity with no extras.
                Intent i = new Intent(SettingsNewActivity.this, SettingActivity.class);
                SettingsNewActivity.this.startActivity(i);
            }
        });

        // This listener and the two below differ only in the "action" value passed to
        // AboutUsActivity: "aboutus", "privacy" or "terms".
        aboutUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SettingsNewActivity.this, AboutUsActivity.class);
                i.putExtra("action", "aboutus");
                SettingsNewActivity.this.startActivity(i);
            }
        });

        privacyPolicyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SettingsNewActivity.this, AboutUsActivity.class);
                i.putExtra("action", "privacy");
                SettingsNewActivity.this.startActivity(i);
            }
        });

        termsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SettingsNewActivity.this, AboutUsActivity.class);
                i.putExtra("action", "terms");
                SettingsNewActivity.this.startActivity(i);
            }
        });
    }

}
