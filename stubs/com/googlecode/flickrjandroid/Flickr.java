// Stand-in for the photo host's client. There is no server: uploads are kept in the transport's
// store on the device and looked up there; each call needs an OAuth token on the thread's request
// context.
package com.googlecode.flickrjandroid;

import android.net.Uri;

import com.googlecode.flickrjandroid.photos.Photo;
import com.googlecode.flickrjandroid.uploader.UploadMetaData;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Properties;
import java.util.UUID;

public final class Flickr {

    private final File store;

    public Flickr(String apiKey, String sharedSecret, REST transport) {
        store = transport.dir;
    }

    /** The photos interface. */
    public PhotosInterface getPhotosInterface() {
        return new PhotosInterface();
    }

    /** The uploader. */
    public Uploader getUploader() {
        return new Uploader();
    }

    public final class Uploader {

        /** Stores the photo's bytes and its metadata; answers the new photo's id. */
        public String upload(String fileName, InputStream in, UploadMetaData meta) throws IOException {
            RequestContext.getRequestContext().requireToken();
            store.mkdirs();
            String id = UUID.randomUUID().toString();
            Files.copy(in, new File(store, id).toPath());
            Properties record = new Properties();
            record.setProperty("fileName", fileName);
            record.setProperty("title", String.valueOf(meta.getTitle()));
            record.setProperty("public", String.valueOf(meta.isPublicFlag()));
            try (OutputStream out = new FileOutputStream(new File(store, id + ".properties"))) {
                record.store(out, null);
            }
            return id;
        }
    }

    public final class PhotosInterface {

        /** The stored photo with this id; every size has the URL of the uploaded bytes. */
        public Photo getPhoto(String photoId) throws IOException {
            RequestContext.getRequestContext().requireToken();
            File file = new File(store, photoId);
            if (!file.isFile()) {
                throw new FileNotFoundException("no photo " + photoId);
            }
            return new Photo(photoId, Uri.fromFile(file).toString());
        }
    }
}
