// Stand-in for the Parse SDK's analytics: logs the opening of a push.
package com.parse;

import android.content.Intent;

public class ParseAnalytics {
    public static void trackAppOpened(Intent intent) {
        PLog.i("com.parse.ParseAnalytics", "push opened: " + intent.getStringExtra("com.parse.Data"));
    }
}
