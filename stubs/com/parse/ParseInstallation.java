// Stand-in for the Parse SDK's ParseInstallation: the device's _Installation row, kept on the device.
package com.parse;

public class ParseInstallation extends ParseObject {
    public ParseInstallation() {
        super("_Installation");
    }

    /** The device's installation; the first call registers a new one with the backend. */
    public static synchronized ParseInstallation getCurrentInstallation() {
        ck<ParseInstallation> store = ay.a().currentInstallation;
        ParseInstallation current = store.a().f();
        if (current == null) {
            current = new ParseInstallation();
            Backend.save(current);
            store.a(current);
        }
        return current;
    }

    public static ParseInstallation c() {
        return getCurrentInstallation();
    }
}
