// Stand-in for the Parse SDK's file-backed current-object store: keeps the objectId in the app's private storage.
package com.parse;

import android.content.Context;
import android.content.SharedPreferences;

final class DeviceStore<T extends ParseObject> implements ck<T> {
    private final SharedPreferences storage;
    private final String className;

    DeviceStore(Context context, String className) {
        this.storage = context.getSharedPreferences("com.parse.current", Context.MODE_PRIVATE);
        this.className = className;
    }

    @SuppressWarnings("unchecked")
    @Override
    public a.j<T> a() {
        String objectId = storage.getString(className, null);
        return a.j.a(objectId == null ? null : (T) Backend.get(className, objectId));
    }

    @Override
    public a.j<Void> a(T object) {
        storage.edit().putString(className, object.objectId).apply();
        return a.j.a((Void) null);
    }

    @Override
    public a.j<Void> b() {
        storage.edit().remove(className).apply();
        return a.j.a((Void) null);
    }
}
