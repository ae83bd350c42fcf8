// Stand-in for the Parse SDK's analytics: logs the opening of a push.
package com.parse;

import android.content.Intent;

public class al {
    public static void a(Intent intent) {
        af.c("com.parse.al", "push opened: " + intent.getStringExtra("com.parse.Data"));
    }
}
