// Stand-in for the sign-in SDK's set-up: it keeps the context the application gives it.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static volatile Context context;

    private FacebookSdk() {
    }

    /** Initialises the SDK with the application's context. */
    public static void sdkInitialize(Context applicationContext) {
        context = applicationContext;
    }

    /** The context given to {@link #sdkInitialize(Context)}. */
    public static Context getApplicationContext() {
        return context;
    }
}
