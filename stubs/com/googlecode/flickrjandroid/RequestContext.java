// Stand-in for the photo host client's request context: the OAuth settings of the current thread.
package com.googlecode.flickrjandroid;

public final class RequestContext {

    private static final ThreadLocal<RequestContext> CURRENT = ThreadLocal.withInitial(RequestContext::new);

    private com.googlecode.flickrjandroid.oauth.OAuth oauth;

    /** The current thread's request context. */
    public static RequestContext getRequestContext() {
        return CURRENT.get();
    }

    public void setOAuth(com.googlecode.flickrjandroid.oauth.OAuth oauth) {
        this.oauth = oauth;
    }

    void requireToken() {
        if (oauth == null || oauth.getToken() == null) {
            throw new IllegalStateException("no OAuth token on this thread's request context");
        }
    }
}
