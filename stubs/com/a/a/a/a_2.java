// Stand-in for the photo host client's OAuth settings: the token the calls are made with.
package com.a.a.a;

public final class a_2 {

    private c_2 token;

    public void a(c_2 token) {
        this.token = token;
    }

    public c_2 token() {
        return token;
    }
}
