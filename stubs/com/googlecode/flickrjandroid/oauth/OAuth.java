// Stand-in for the photo host client's OAuth settings: the token the calls are made with.
package com.googlecode.flickrjandroid.oauth;

public final class OAuth {

    private OAuthToken token;

    public void setToken(OAuthToken token) {
        this.token = token;
    }

    public OAuthToken getToken() {
        return token;
    }
}
