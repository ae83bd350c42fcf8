/*
 * Runs a two-step Facebook login. The login button first asks for read access to the public
 * profile, and on success the activity asks the LoginManager for publish permissions. Results come
 * back through onActivityResult, which hands them to the shared CallbackManager so the registered
 * callback fires.
 */
package com.zallalor.emergencyapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.zallalor.emergencyapp.R;

import java.util.Arrays;
import java.util.List;

public class FBLoginActivity extends AppCompatActivity {

    CallbackManager callbackManager;
    LoginButton loginButton;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("Facebook", "onActivityResult ");
        // Without this forward, the SDK never delivers login results to the callback registered in
        // onCreate.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fblogin);

        loginButton = (LoginButton) findViewById(R.id.login_button);
        loginButton.setReadPermissions("public_profile");

        callbackManager = CallbackManager.Factory.create();
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onCancel() {
                Log.d("Facebook", "onCancel  fired= ");

            }

            @Override
            public void onError(FacebookException error) {
                Log.d("Facebook", "onError = " + error.toString());
                error.printStackTrace();

            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.d("Facebook", "onSuccess   loginResult = " + loginResult);

                // Logs the permissions granted so far, read from the current access token that the
                // login which just succeeded has set.
                Log.d("Facebook", "onSuccess   per = " + AccessToken.getCurrentAccessToken().getPermissions().toString());

                List<String> permissionNeeds = Arrays.asList("publish_actions", "manage_pages", "publish_pages");

                // Starts a second login request for publish permissions on top of the read-only
                // one.
                com.facebook.login.LoginManager.getInstance().logInWithPublishPermissions(FBLoginActivity.this, permissionNeeds);
            }


        });


    }

}
