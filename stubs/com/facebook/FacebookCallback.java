// Stand-in for the sign-in SDK's callback: told of a cancelled, failed or successful request.
package com.facebook;

public interface FacebookCallback<T> {

    /** The request was cancelled. */
    void onCancel();

    /** The request failed. */
    void onError(FacebookException error);

    /** The request succeeded. */
    void onSuccess(T result);
}
