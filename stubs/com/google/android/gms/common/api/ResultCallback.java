// Stand-in for Play services' ResultCallback: told the result of a PendingResult. Implementers
// override one of its two names.
package com.google.android.gms.common.api;

public interface ResultCallback<R> {

    default void onResult(R result) {
        a(result);
    }

    default void a(R result) {
    }
}
