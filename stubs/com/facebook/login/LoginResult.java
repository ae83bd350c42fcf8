// Stand-in for the sign-in SDK's login result: the permissions the token holds after the sign-in.
package com.facebook.login;

import java.util.Set;

public final class LoginResult {

    private final Set<String> granted;

    LoginResult(Set<String> granted) {
        this.granted = granted;
    }

    @Override
    public String toString() {
        return "LoginResult{granted=" + granted + "}";
    }
}
