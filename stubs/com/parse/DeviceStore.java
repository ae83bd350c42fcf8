// Stand-in for the Parse SDK's file-backed current-object store: keeps the objectId in the app's private storage.
package com.parse;

import android.content.Context;
import android.content.SharedPreferences;

import bolts.Task;

final class DeviceStore<T extends ParseObject> implements ParseObjectStore<T> {
    private final SharedPreferences storage;
    private final String className;

    DeviceStore(Context context, String className) {
        this.storage = context.getSharedPreferences("com.parse.current", Context.MODE_PRIVATE);
        this.className = className;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Task<T> getAsync() {
        String objectId = storage.getString(className, null);
        return Task.forResult(objectId == null ? null : (T) Backend.get(className, objectId));
    }

    @Override
    public Task<Void> setAsync(T object) {
        storage.edit().putString(className, object.objectId).apply();
        return Task.forResult((Void) null);
    }

    @Override
    public Task<Void> deleteAsync() {
        storage.edit().remove(className).apply();
        return Task.forResult((Void) null);
    }
}
