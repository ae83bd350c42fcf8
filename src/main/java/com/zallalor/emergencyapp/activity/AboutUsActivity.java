/*
 * Shows one of three bundled text documents in a single text view under a toolbar, chosen by the
 * "action" extra of the launching intent. onCreate maps the action to a window title and an asset
 * file name, then reads that whole asset into memory and sets it as the view's text.
 */
package com.zallalor.emergencyapp.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.zallalor.emergencyapp.R;

import java.io.InputStream;

public class AboutUsActivity extends AppCompatActivity {

    TextView contentView;
    /**
     * Set by the action branch below; holds the asset name that the read step opens.
     */
    String assetFileName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        contentView = (TextView) findViewById(R.id.textViewAboutUs);

        String action = getIntent().getStringExtra("action");

        if (action.equals("aboutus")) {
            setTitle("About Us");
            assetFileName = "about_us.txt";
        } else if (action.equals("privacy")) {
            setTitle("Privacy Policy");
            assetFileName = "privacy.txt";
        } else if (action.equals("terms")) {
            setTitle("Terms and Conditions");
            assetFileName = "tnc.txt";
        }

        try {
            InputStream is = getAssets().open(assetFileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            // Reads into a buffer sized by available(); the bytes become a String using the
            // platform default charset.
            is.read(buffer);
            is.close();
            String content = new String(buffer);
            contentView.setText(content);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
