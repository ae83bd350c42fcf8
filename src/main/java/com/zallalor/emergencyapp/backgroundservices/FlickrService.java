/*
 * Creates one shared FlickrService and uses it to build Flickr clients. createFlickr builds a
 * REST-backed client from a fixed API key and secret. authorizedFlickr builds a client the same
 * way and attaches an OAuth token and secret to the context returned by
 * RequestContext.getRequestContext().
 */
package com.zallalor.emergencyapp.backgroundservices;

import com.googlecode.flickrjandroid.RequestContext;

import javax.xml.parsers.ParserConfigurationException;

public final class FlickrService {

    private static FlickrService instance = null;

    private FlickrService() {

    }

    /**
     * Returns the single shared instance used for making calls to Flickr.
     */
    public static FlickrService getInstance() {
        // The instance is built on the first call, and every later call returns that same object.
        if (instance == null) {
            instance = new FlickrService();

        }
        return instance;
    }

    /*
     * Creates a Flickr client and sets the given OAuth token and secret
     * on the shared request context.
     */
    public com.googlecode.flickrjandroid.Flickr authorizedFlickr(String token, String secret) {
        final com.googlecode.flickrjandroid.Flickr flickr = createFlickr();
       com.googlecode.flickrjandroid.RequestContext requestContext = com.googlecode.flickrjandroid.RequestContext.getRequestContext();
        final com.googlecode.flickrjandroid.oauth.OAuth oauth = new com.googlecode.flickrjandroid.oauth.OAuth();
        oauth.setToken(new com.googlecode.flickrjandroid.oauth.OAuthToken(token, secret));

        // The token goes on the request context, not on the returned client object.
        requestContext.setOAuth(oauth);
        return flickr;
    }

    public com.googlecode.flickrjandroid.Flickr createFlickr() {
        com.googlecode.flickrjandroid.Flickr flickr = null;

        try {
            // If the constructor throws ParserConfigurationException, the exception is swallowed
            // and null is returned, and authorizedFlickr passes that null on.
            flickr = new com.googlecode.flickrjandroid.Flickr("YOUR_FLICKR_API_KEY", "YOUR_FLICKR_SECRET",  new com.googlecode.flickrjandroid.REST());
        } catch (ParserConfigurationException e) {

        }

        return flickr;
    }

}
