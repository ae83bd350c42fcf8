// Stand-in for the Parse SDK's current-object store: keeps one object (the current user or installation).
package com.parse;

interface ck<T extends ParseObject> {
    a.j<T> a();

    a.j<Void> a(T object);

    a.j<Void> b();
}
