package com.parse;

import bolts.Continuation;
import bolts.Task;

import java.util.Arrays;
import java.util.List;

/**
 * Keeps a single object in the local store; when none is stored locally,
 * the object is moved over from the fallback store.
 */
class OfflineObjectStore<T extends ParseObject> implements ParseObjectStore<T> {
    private final String className;
    private final String pinName;
    private final ParseObjectStore<T> legacy;

    public OfflineObjectStore(Class<T> subclass, String pinName, ParseObjectStore<T> legacy) {
        // Resolves the class name for subclass through getSubclassingController(), then delegates to the name-based
        // constructor.
        this(getSubclassingController().getClassName(subclass), pinName, legacy);
    }

    public OfflineObjectStore(String className, String pinName, ParseObjectStore<T> legacy) {
        this.className = className;
        this.pinName = pinName;
        this.legacy = legacy;
    }

    // Moves the object out of the first store into the second one, if the first one has it.
    private static <T extends ParseObject> Task<T> migrate(final ParseObjectStore<T> from, final ParseObjectStore<T> to) {
        return from.getAsync().onSuccessTask(new Continuation<T, Task<T>>() {
            @Override public Task<T> then(Task<T> task) {
                final T localObject = task.getResult();
                if (localObject == null) {
                    return task;
                }
                // from.deleteAsync() and to.setAsync(localObject) are both started here, together.
                // The task then yields the object that was read from `from`.
                return Task.whenAll(Arrays.asList(from.deleteAsync(), to.setAsync(localObject))).continueWith(new Continuation<Void, T>() {
                    @Override public T then(Task<Void> task) {
                        return localObject;
                    }
                });
            }
        });
    }

    private static ParseObjectSubclassingController getSubclassingController() {
        return ParseCorePlugins.getInstance().getSubclassingController();
    }

    /**
     * Looks the object up by class name and pin name in this store. If nothing is found, it is moved
     * over from legacy.
     */
    @Override public Task<T> getAsync() {
        return ParseQuery.<T>getQuery(className).fromPin(pinName).ignoreACLs().findInBackground().onSuccessTask(new Continuation<List<T>, Task<T>>() {
            @Override public Task<T> then(Task<List<T>> task) {
                List<T> list = task.getResult();
                if (list != null) {
                    // Only exactly one match is returned directly. Zero or several matches go
                    // through ParseObject.unpinAllInBackground(pinName) instead.
                    if (list.size() == 1) {
                        return Task.forResult(list.get(0));
                    } else {
                        return ParseObject.unpinAllInBackground(OfflineObjectStore.this.pinName).cast();
                    }
                }
                // A null list gives a null result, which the next step treats as not found.
                return Task.forResult((T) null);
            }
        }).onSuccessTask(new Continuation<T, Task<T>>() {
            @Override public Task<T> then(Task<T> task) {
                if (task.getResult() == null) {
                    // Argument order matters: legacy is the source and this is the target, so the
                    // object ends up here.
                    return OfflineObjectStore.migrate(OfflineObjectStore.this.legacy, OfflineObjectStore.this).cast();
                }
                return task;
            }
        });
    }

    @Override public Task<Void> setAsync(final T object) {
        // object.pinInBackground(pinName, false) is chained after
        // ParseObject.unpinAllInBackground(pinName) rather than started alongside it.
        return ParseObject.unpinAllInBackground(pinName).continueWithTask(new Continuation<Void, Task<Void>>() {
            @Override public Task<Void> then(Task<Void> task) {
                return object.pinInBackground(OfflineObjectStore.this.pinName, false);
            }
        });
    }

    @Override public Task<Void> deleteAsync() {
        // ParseObject.unpinAllInBackground(pinName) is started before legacy.deleteAsync(). The chain
        // ends by returning unpinTask.
        final Task<Void> unpinTask = ParseObject.unpinAllInBackground(pinName);
        return Task.whenAll(Arrays.asList(legacy.deleteAsync(), unpinTask)).continueWithTask(new Continuation<Void, Task<Void>>() {
            @Override public Task<Void> then(Task<Void> task) {
                return unpinTask;
            }
        });
    }
}
