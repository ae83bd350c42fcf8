// Stand-in for the photo host's client. There is no server: uploads are kept in the transport's
// store on the device and looked up there; each call needs an OAuth token on the thread's request
// context.
package com.a.a;

import android.net.Uri;

import com.a.a.c.c_2;
import com.a.a.e.b_2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Properties;
import java.util.UUID;

public final class a_2 {

    private final File store;

    public a_2(String apiKey, String sharedSecret, d_2 transport) {
        store = transport.dir;
    }

    /** The photos interface. */
    public Photos a() {
        return new Photos();
    }

    /** The uploader. */
    public Uploader b() {
        return new Uploader();
    }

    public final class Uploader {

        /** Stores the photo's bytes and its metadata; answers the new photo's id. */
        public String a(String fileName, InputStream in, b_2 meta) throws IOException {
            f_2.a().requireToken();
            store.mkdirs();
            String id = UUID.randomUUID().toString();
            Files.copy(in, new File(store, id).toPath());
            Properties record = new Properties();
            record.setProperty("fileName", fileName);
            record.setProperty("title", String.valueOf(meta.title()));
            record.setProperty("public", String.valueOf(meta.isPublic()));
            try (OutputStream out = new FileOutputStream(new File(store, id + ".properties"))) {
                record.store(out, null);
            }
            return id;
        }
    }

    public final class Photos {

        /** The stored photo with this id; every size has the URL of the uploaded bytes. */
        public c_2 a(String photoId) throws IOException {
            f_2.a().requireToken();
            File file = new File(store, photoId);
            if (!file.isFile()) {
                throw new FileNotFoundException("no photo " + photoId);
            }
            return new c_2(photoId, Uri.fromFile(file).toString());
        }
    }
}
