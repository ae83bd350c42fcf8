// Stand-in for the photo host client's transport: in place of a server, a store on the device in
// the files directory of the process's application. The constructor declares the parser exception
// its callers catch.
package com.googlecode.flickrjandroid;

import android.app.ActivityThread;

import java.io.File;

import javax.xml.parsers.ParserConfigurationException;

public final class REST {

    final File dir;

    public REST() throws ParserConfigurationException {
        dir = new File(ActivityThread.currentApplication().getFilesDir(), "photo-host");
    }
}
