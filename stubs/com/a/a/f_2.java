// Stand-in for the photo host client's request context: the OAuth settings of the current thread.
package com.a.a;

public final class f_2 {

    private static final ThreadLocal<f_2> CURRENT = ThreadLocal.withInitial(f_2::new);

    private com.a.a.a.a_2 oauth;

    /** The current thread's request context. */
    public static f_2 a() {
        return CURRENT.get();
    }

    public void a(com.a.a.a.a_2 oauth) {
        this.oauth = oauth;
    }

    void requireToken() {
        if (oauth == null || oauth.token() == null) {
            throw new IllegalStateException("no OAuth token on this thread's request context");
        }
    }
}
