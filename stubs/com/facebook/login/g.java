// Stand-in for the sign-in SDK's login result: the permissions the token holds after the sign-in.
package com.facebook.login;

import java.util.Set;

public final class g {

    private final Set<String> granted;

    g(Set<String> granted) {
        this.granted = granted;
    }

    @Override
    public String toString() {
        return "g{granted=" + granted + "}";
    }
}
