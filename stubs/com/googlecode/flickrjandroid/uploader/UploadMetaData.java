// Stand-in for the photo host client's upload metadata: the title and whether the photo is public.
package com.googlecode.flickrjandroid.uploader;

public final class UploadMetaData {

    private String title;
    private boolean isPublic;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPublicFlag(boolean isPublic) {
        this.isPublic = isPublic;
    }

    public String getTitle() {
        return title;
    }

    public boolean isPublicFlag() {
        return isPublic;
    }
}
