// Stand-in for Play services' Status: a result code, with an optional message and an optional
// resolution (an activity the user can fix the cause in).
package com.google.android.gms.common.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public final class Status {

    public static final Status RESULT_SUCCESS = new Status(0, null, null);

    private final int code;
    private final String message;
    private final PendingIntent resolution;

    public Status(int code, String message, PendingIntent resolution) {
        this.code = code;
        this.message = message;
        this.resolution = resolution;
    }

    /** Whether it is a success. */
    public boolean isSuccess() {
        return code == 0;
    }

    /** The message, null when there is none. */
    public String getStatusMessage() {
        return message;
    }

    /** The code. */
    public int getStatusCode() {
        return code;
    }

    /** Whether it has a resolution. */
    public boolean hasResolution() {
        return resolution != null;
    }

    /** Starts the resolution; its result comes back to the activity under requestCode. */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        activity.startIntentSenderForResult(resolution.getIntentSender(), requestCode, null, 0, 0, 0);
    }

    @Override
    public String toString() {
        return "Status{code=" + code + ", message=" + message + ", resolution=" + resolution + "}";
    }
}
