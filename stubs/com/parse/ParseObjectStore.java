// Stand-in for the Parse SDK's current-object store: keeps one object (the current user or installation).
package com.parse;

import bolts.Task;

interface ParseObjectStore<T extends ParseObject> {
    Task<T> getAsync();

    Task<Void> setAsync(T object);

    Task<Void> deleteAsync();
}
