package com.parse;

import java.util.Arrays;
import java.util.List;

/**
 * Keeps a single object in the local store; when none is stored locally,
 * the object is moved over from the fallback store.
 */
class aa<T extends ParseObject> implements ck<T> {
    private final String a_5;
    private final String b;
    private final ck<T> c;

    public aa(Class<T> subclass, String objectId, ck<T> remote) {
        // Resolves the class name for subclass through c(), then delegates to the name-based
        // constructor.
        this(c().a(subclass), objectId, remote);
    }

    public aa(String className, String objectId, ck<T> remote) {
        this.a_5 = className;
        this.b = objectId;
        this.c = remote;
    }

    // Moves the object out of the first store into the second one, if the first one has it.
    private static <T extends ParseObject> a.j<T> b(final ck<T> cache, final ck<T> remote) {
        return cache.a().d(new a.h<T, a.j<T>>() {
            @Override public a.j<T> a(a.j<T> task) {
                final T localObject = task.f();
                if (localObject == null) {
                    return task;
                }
                // cache.b() and remote.a(localObject) are both started here, together. The task
                // then yields the object that was read from cache.
                return a.j.a(Arrays.asList(cache.b(), remote.a(localObject))).a(new a.h<Void, T>() {
                    @Override public T a(a.j<Void> task) {
                        return localObject;
                    }
                });
            }
        });
    }

    private static cl c() {
        return ay.a().o();
    }

    /**
     * Looks the object up by class name and id in this store. If nothing is found, it is moved
     * over from c.
     */
    @Override public a.j<T> a() {
        return ParseQuery.<T>a(a_5).b(b).c().d().d(new a.h<List<T>, a.j<T>>() {
            @Override public a.j<T> a(a.j<List<T>> task) {
                List<T> list = task.f();
                if (list != null) {
                    // Only exactly one match is returned directly. Zero or several matches go
                    // through cf.y(b) instead.
                    if (list.size() == 1) {
                        return a.j.a(list.get(0));
                    } else {
                        return ParseObject.y(aa.this.b).j();
                    }
                }
                // A null list gives a null result, which the next step treats as not found.
                return a.j.a((T) null);
            }
        }).d(new a.h<T, a.j<T>>() {
            @Override public a.j<T> a(a.j<T> task) {
                if (task.f() == null) {
                    // Argument order matters: c is the source and this is the target, so the
                    // object ends up here.
                    return aa.b(aa.this.c, aa.this).j();
                }
                return task;
            }
        });
    }

    @Override public a.j<Void> a(final T object) {
        // object.a(b, false) is chained after cf.y(b) rather than started alongside it.
        return ParseObject.y(b).b(new a.h<Void, a.j<Void>>() {
            @Override public a.j<Void> a(a.j<Void> task) {
                return object.a(aa.this.b, false);
            }
        });
    }

    @Override public a.j<Void> b() {
        // cf.y(b) is started before c.b(). The chain ends by returning getTask.
        final a.j<Void> getTask = ParseObject.y(b);
        return a.j.a(Arrays.asList(c.b(), getTask)).b(new a.h<Void, a.j<Void>>() {
            @Override public a.j<Void> a(a.j<Void> task) {
                return getTask;
            }
        });
    }
}
