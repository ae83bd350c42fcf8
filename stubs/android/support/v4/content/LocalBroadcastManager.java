// Stand-in for the support library's LocalBroadcastManager: one in-process registry per
// application, delivering matching intents on the main looper.
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public class LocalBroadcastManager {

    private static LocalBroadcastManager instance;

    private final Context application;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Registration> registrations = new ArrayList<>();

    private record Registration(BroadcastReceiver receiver, IntentFilter filter) {
    }

    private LocalBroadcastManager(Context application) {
        this.application = application;
    }

    public static synchronized LocalBroadcastManager getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.application != application) {
            instance = new LocalBroadcastManager(application);
        }
        return instance;
    }

    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        registrations.add(new Registration(receiver, filter));
    }

    public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
        registrations.removeIf(registration -> registration.receiver == receiver);
    }

    /** Returns whether any registered receiver matched the intent. */
    public synchronized boolean sendBroadcast(Intent intent) {
        boolean matched = false;
        for (Registration registration : registrations) {
            if (registration.filter.match(application.getContentResolver(), intent, false, "LocalBroadcast") >= 0) {
                mainHandler.post(() -> registration.receiver.onReceive(application, intent));
                matched = true;
            }
        }
        return matched;
    }
}
