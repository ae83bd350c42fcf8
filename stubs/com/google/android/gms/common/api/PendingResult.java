// Stand-in for Play services' PendingResult: a result already known, handed to its callback on the
// main thread.
package com.google.android.gms.common.api;

import com.google.android.gms.b.cs;

public class PendingResult<R> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        cs.a(() -> callback.onResult(result));
    }
}
