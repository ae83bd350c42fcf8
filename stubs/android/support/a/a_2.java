// Stand-in for the support library's MultiDex installer: nothing to do, since the platform loads
// every dex file of an app itself.
package android.support.a;

import android.content.Context;

public class a_2 {

    /** install. */
    public static void a(Context context) {
    }
}
