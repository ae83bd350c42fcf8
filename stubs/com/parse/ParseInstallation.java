// Stand-in for the Parse SDK's ParseInstallation: the device's _Installation row, kept on the device.
package com.parse;

public class ParseInstallation extends ParseObject {
    public ParseInstallation() {
        super("_Installation");
    }

    /** The device's installation; the first call registers a new one with the backend. */
    public static synchronized ParseInstallation getCurrentInstallation() {
        ParseObjectStore<ParseInstallation> store = ParseCorePlugins.getInstance().currentInstallation;
        ParseInstallation current = store.getAsync().getResult();
        if (current == null) {
            current = new ParseInstallation();
            Backend.save(current);
            store.setAsync(current);
        }
        return current;
    }
}
