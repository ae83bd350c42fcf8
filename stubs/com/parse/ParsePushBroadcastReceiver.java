// Stand-in for the Parse SDK's ParsePushBroadcastReceiver: hands push receive and open intents to their hooks.
package com.parse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ParsePushBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.parse.push.intent.RECEIVE".equals(intent.getAction())) {
            onPushReceive(context, intent);
        } else if ("com.parse.push.intent.OPEN".equals(intent.getAction())) {
            onPushOpen(context, intent);
        }
    }

    /** A push arrived; the payload is the JSON in the "com.parse.Data" extra. */
    protected void onPushReceive(Context context, Intent intent) {
    }

    /** A push notification was opened. */
    protected void onPushOpen(Context context, Intent intent) {
    }
}
