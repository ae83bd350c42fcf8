// Stand-in for the Parse SDK's ParseObject: a row of a backend class, saved to and read from the in-process Backend.
package com.parse;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class ParseObject {
    final String className;
    String objectId;
    final Map<String, Object> fields = new HashMap<>();

    public ParseObject(String className) {
        this.className = className;
    }

    /** A new object of the class that stands for the backend class name. */
    static ParseObject create(String className, String objectId) {
        ParseObject object = switch (className) {
            case "_User" -> new ParseUser();
            case "_Installation" -> new ParseInstallation();
            default -> new ParseObject(className);
        };
        object.objectId = objectId;
        return object;
    }

    /** Runs a callback on the main thread. */
    static void onMain(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public void put(String key, Object value) {
        fields.put(key, value);
    }

    public void a(String key, Object value) {
        put(key, value);
    }

    /** Pins this object under the label in the local datastore. */
    public a.j<Void> a(String label, boolean includeChildren) {
        return ay.a().local.pin(label, this);
    }

    /** Unpins every object pinned under the label. */
    public static a.j<Void> y(String label) {
        return ay.a().local.unpin(label);
    }

    public void save() throws ParseException {
        Backend.save(this);
    }

    public void x() throws ParseException {
        save();
    }

    /** Saves, then calls back on the main thread with null (a save to the in-process backend does not fail). */
    public void a(SaveCallback callback) {
        Backend.save(this);
        if (callback != null) {
            onMain(() -> callback.a(null));
        }
    }

    public void y() {
        a((SaveCallback) null);
    }

    public void A() {
        a((SaveCallback) null);
    }

    public String getString(String key) {
        return fields.get(key) instanceof String value ? value : null;
    }

    public String m(String key) {
        return getString(key);
    }

    public boolean s(String key) {
        return Boolean.TRUE.equals(fields.get(key));
    }

    public Long n(String key) {
        return fields.get(key) instanceof Number value ? value.longValue() : null;
    }

    public String t() {
        return objectId;
    }

    /** The object a pointer field points at (its objectId, without its fields). */
    public ParseObject t(String key) {
        return fields.get(key) instanceof ParseObject value ? value : null;
    }

    public ParseFile u(String key) {
        return fields.get(key) instanceof ParseFile value ? value : null;
    }
}
