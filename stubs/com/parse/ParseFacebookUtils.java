// Stand-in for the Parse SDK's bridge to the sign-in SDK.
package com.parse;

import android.content.Context;
import android.content.Intent;

import com.facebook.FacebookSdk;

public final class ParseFacebookUtils {

    private ParseFacebookUtils() {
    }

    /** Initialises the sign-in SDK with the context; the request-code offset goes unused. */
    public static void initialize(Context context, int callbackRequestCodeOffset) {
        FacebookSdk.sdkInitialize(context);
    }

    /**
     * Hands on an activity result; answers whether it was a sign-in result. The sign-in stand-in
     * completes its sign-ins without a screen, so no result is ever pending.
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
