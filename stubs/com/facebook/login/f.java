// Stand-in for the sign-in SDK's login manager. There is no server: a sign-in grants the asked
// read permissions on the device's token and reports success to the callback registered on the
// callback manager; a publish-permission request grants its permissions and reports nothing.
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.e_2;
import com.facebook.h;

import java.util.Collection;

public final class f {

    private static final f INSTANCE = new f();

    private f() {
    }

    public static f a() {
        return INSTANCE;
    }

    /** Registers the callback that sign-ins through this callback manager report to. */
    public void a(e_2 callbackManager, h<g> callback) {
        callbackManager.setCallback(callback);
    }

    /** Asks for publish permissions: they are granted on the token at once. */
    public void b(Activity activity, Collection<String> permissions) {
        AccessToken.a().grant(permissions);
    }

    /** Signs in with the given read permissions; success goes to the manager's callback, if any. */
    public void logIn(e_2 callbackManager, Collection<String> readPermissions) {
        AccessToken.a().grant(readPermissions);
        h<g> callback = callbackManager == null ? null : callbackManager.getCallback();
        if (callback != null) {
            callback.a(new g(AccessToken.a().d()));
        }
    }
}
