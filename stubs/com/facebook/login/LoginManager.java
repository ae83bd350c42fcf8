// Stand-in for the sign-in SDK's login manager. There is no server: a sign-in grants the asked
// read permissions on the device's token and reports success to the callback registered on the
// callback manager; a publish-permission request grants its permissions and reports nothing.
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public final class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** Registers the callback that sign-ins through this callback manager report to. */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.setCallback(callback);
    }

    /** Asks for publish permissions: they are granted on the token at once. */
    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        AccessToken.getCurrentAccessToken().grant(permissions);
    }

    /** Signs in with the given read permissions; success goes to the manager's callback, if any. */
    public void logIn(CallbackManager callbackManager, Collection<String> readPermissions) {
        AccessToken.getCurrentAccessToken().grant(readPermissions);
        FacebookCallback<LoginResult> callback = callbackManager == null ? null : callbackManager.getCallback();
        if (callback != null) {
            callback.onSuccess(new LoginResult(AccessToken.getCurrentAccessToken().getPermissions()));
        }
    }
}
