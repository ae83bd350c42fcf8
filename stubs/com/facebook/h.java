// Stand-in for the sign-in SDK's callback: told of a cancelled, failed or successful request.
package com.facebook;

public interface h<T> {

    /** The request was cancelled. */
    void a();

    /** The request failed. */
    void a(j error);

    /** The request succeeded. */
    void a(T result);
}
