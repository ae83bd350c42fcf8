// Stand-in for the sign-in SDK's set-up: it keeps the context the application gives it.
package com.facebook;

import android.content.Context;

public final class m {

    private static volatile Context context;

    private m() {
    }

    /** Initialises the SDK with the application's context. */
    public static void a(Context applicationContext) {
        context = applicationContext;
    }

    /** The context given to {@link #a(Context)}. */
    public static Context f() {
        return context;
    }
}
