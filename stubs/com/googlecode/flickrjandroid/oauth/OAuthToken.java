// Stand-in for the photo host client's OAuth token.
package com.googlecode.flickrjandroid.oauth;

public record OAuthToken(String token, String secret) {
}
