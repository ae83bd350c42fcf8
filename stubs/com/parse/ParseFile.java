// Stand-in for the Parse SDK's ParseFile: save() keeps the bytes in the app's files dir and gives the file a file: URL.
package com.parse;

import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

public class ParseFile {
    private final String name;
    private final byte[] data;
    private String url;

    public ParseFile(String name, byte[] data) {
        this.name = new File(name).getName();
        this.data = data;
    }

    public void save() throws ParseException {
        File dir = new File(ParseCorePlugins.getInstance().context.getFilesDir(), "parse-files");
        File file = new File(dir, UUID.randomUUID() + "-" + name);
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            throw new ParseException(-1, "could not save " + name, e);
        }
        url = Uri.fromFile(file).toString();
    }

    /** The URL, once saved. */
    public String getUrl() {
        return url;
    }
}
