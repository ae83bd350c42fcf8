// Stand-in for Play services' main-thread helper: runs a Runnable on the main thread.
package com.google.android.gms.b;

import android.os.Handler;
import android.os.Looper;

public final class cs {

    public static void a(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
