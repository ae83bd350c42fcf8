// Stand-in for the Parse SDK's ParseObject: a row of a backend class, saved to and read from the in-process Backend.
package com.parse;

import android.os.Handler;
import android.os.Looper;

import bolts.Task;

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

    /** Pins this object under the label in the local datastore. */
    public Task<Void> pinInBackground(String label, boolean includeChildren) {
        return ParseCorePlugins.getInstance().local.pin(label, this);
    }

    /** Unpins every object pinned under the label. */
    public static Task<Void> unpinAllInBackground(String label) {
        return ParseCorePlugins.getInstance().local.unpin(label);
    }

    public void save() throws ParseException {
        Backend.save(this);
    }

    /** Saves, then calls back on the main thread with null (a save to the in-process backend does not fail). */
    public void saveInBackground(SaveCallback callback) {
        Backend.save(this);
        if (callback != null) {
            onMain(() -> callback.done(null));
        }
    }

    public void saveInBackground() {
        saveInBackground((SaveCallback) null);
    }

    public void saveEventually() {
        saveInBackground((SaveCallback) null);
    }

    public String getString(String key) {
        return fields.get(key) instanceof String value ? value : null;
    }

    public boolean getBoolean(String key) {
        return Boolean.TRUE.equals(fields.get(key));
    }

    public Long getLong(String key) {
        return fields.get(key) instanceof Number value ? value.longValue() : null;
    }

    public String getObjectId() {
        return objectId;
    }

    /** The object a pointer field points at (its objectId, without its fields). */
    public ParseObject getParseObject(String key) {
        return fields.get(key) instanceof ParseObject value ? value : null;
    }

    public ParseFile getParseFile(String key) {
        return fields.get(key) instanceof ParseFile value ? value : null;
    }
}
