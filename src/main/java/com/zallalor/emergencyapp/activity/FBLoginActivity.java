package com.zallalor.emergencyapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.e_2;
import com.facebook.h;
import com.facebook.j;
import com.facebook.login.g;
import com.facebook.login.widget.LoginButton;
import com.zallalor.emergencyapp.R;

import java.util.Arrays;
import java.util.List;

/**
 * Logs in with only the "public_profile" read permission. After a successful login it asks for the
 * publishing permissions in a separate second request.
 */
public class FBLoginActivity extends AppCompatActivity {

    e_2 callbackManager;
    LoginButton loginButton;

    /**
     * Every activity result is passed to callbackManager whatever its request code. Nothing here
     * filters which results reach it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("Facebook", "onActivityResult ");
        callbackManager.a(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fblogin);

        loginButton = (LoginButton) findViewById(R.id.login_button);
        loginButton.setReadPermissions("public_profile");

        callbackManager = e_2.a_2.a();
        loginButton.a(callbackManager, new h<g>() {
            @Override
            public void a() {
                // Cancel and error only log, so the screen stays open with no further request.
                Log.d("Facebook", "onCancel  fired= ");

            }

            @Override
            public void a(j error) {
                Log.d("Facebook", "onError = " + error.toString());
                error.printStackTrace();

            }

            @Override
            public void a(g loginResult) {
                Log.d("Facebook", "onSuccess   loginResult = " + loginResult);

                Log.d("Facebook", "onSuccess   per = " + AccessToken.a().d().toString());

                // Publishing permissions are requested only from the success path, never together
                // with the initial read permission.
                List<String> permissionNeeds = Arrays.asList("publish_actions", "manage_pages", "publish_pages");

                com.facebook.login.f.a().b(FBLoginActivity.this, permissionNeeds);
            }


        });


    }

}
