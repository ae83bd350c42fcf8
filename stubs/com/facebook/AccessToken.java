// Stand-in for the sign-in SDK's access token: the device has one token, which always answers and
// holds the permissions granted so far (none until a sign-in or a permission request grants some).
package com.facebook;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class AccessToken {

    private static final AccessToken CURRENT = new AccessToken();

    private final Set<String> permissions = new LinkedHashSet<>();

    private AccessToken() {
    }

    /** The current token. */
    public static AccessToken getCurrentAccessToken() {
        return CURRENT;
    }

    /** The permissions granted so far. */
    public synchronized Set<String> getPermissions() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(permissions));
    }

    public synchronized void grant(Collection<String> granted) {
        permissions.addAll(granted);
    }

    /** Signs out: no permission is held any more. */
    public synchronized void revoke() {
        permissions.clear();
    }
}
