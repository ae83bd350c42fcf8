// Stand-in for the sign-in SDK's callback manager: it keeps the callback registered for sign-ins
// through it. The stand-in's sign-in needs no other screen, so it reports at once and no activity
// result belongs to it.
package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginResult;

public interface CallbackManager {

    /** Hands on an activity result; answers whether it was a sign-in result (never, here). */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    void setCallback(FacebookCallback<LoginResult> callback);

    FacebookCallback<LoginResult> getCallback();

    final class Factory {

        private Factory() {
        }

        /** Creates a callback manager. */
        public static CallbackManager create() {
            return new CallbackManager() {
                private FacebookCallback<LoginResult> callback;

                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }

                @Override
                public void setCallback(FacebookCallback<LoginResult> callback) {
                    this.callback = callback;
                }

                @Override
                public FacebookCallback<LoginResult> getCallback() {
                    return callback;
                }
            };
        }
    }
}
