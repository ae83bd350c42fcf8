// Stand-in for the support library's MultiDex installer: nothing to do, since the platform loads
// every dex file of an app itself.
package android.support.multidex;

import android.content.Context;

public class MultiDex {

    public static void install(Context context) {
    }
}
