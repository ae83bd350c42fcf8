package com.zallalor.emergencyapp.backgroundservices;

import com.a.a.f_2;

import javax.xml.parsers.ParserConfigurationException;

/**
 * Every Flickr client used by the upload tasks comes through this holder, so credentials are set
 * in one place.
 */
public final class FlickrService {

    private static FlickrService instance = null;

    private FlickrService() {

    }

    /**
     * Returns the single shared instance used for making calls to Flickr.
     */
    public static FlickrService getInstance() {
        // The check and assignment are not synchronized, so two threads calling at once could each
        // build an instance.
        if (instance == null) {
            instance = new FlickrService();

        }
        return instance;
    }

    /*
     * Creates a Flickr client and sets the given OAuth token and secret
     * on the shared request context.
     */
    public com.a.a.a_2 authorizedFlickr(String token, String secret) {
        final com.a.a.a_2 flickr = createFlickr();
       com.a.a.f_2 flickrFacory = com.a.a.f_2.a();
        final com.a.a.a.a_2 m_auth = new com.a.a.a.a_2();
        m_auth.a(new com.a.a.a.c_2(token, secret));

        flickrFacory.a(m_auth);
        return flickr;
    }

    /**
     * Returns null when the client constructor throws ParserConfigurationException, so callers
     * must handle a null client.
     */
    public com.a.a.a_2 createFlickr() {
        com.a.a.a_2 flickr = null;

        try {
            flickr = new com.a.a.a_2("YOUR_FLICKR_API_KEY", "YOUR_FLICKR_SECRET",  new com.a.a.d_2());
        } catch (ParserConfigurationException e) {

        }

        return flickr;
    }

}
