// Stand-in for the photo host's photo: its id and the URLs of its sizes, all of which show the
// uploaded bytes.
package com.googlecode.flickrjandroid.photos;

public final class Photo {

    private final String id;
    private final String url;

    public Photo(String id, String url) {
        this.id = id;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    /** Small square. */
    public String getSmallSquareUrl() {
        return url;
    }

    /** Small. */
    public String getSmallUrl() {
        return url;
    }

    /** Medium. */
    public String getMediumUrl() {
        return url;
    }

    /** Original. */
    public String getOriginalUrl() {
        return url;
    }
}
