// Stand-in for Play services' PendingResult: a result already known, handed to its callback on the
// main thread.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
    }

    public void a(ResultCallback<? super R> callback) {
        setResultCallback(callback);
    }
}
