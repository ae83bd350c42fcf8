// Stand-in for the Parse SDK's ParseQuery: equalTo, near and limit over one backend class, answered by the SDK's query controller.
package com.parse;

import bolts.Task;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ParseQuery<T extends ParseObject> {
    final State<T> state;

    private ParseQuery(String className) {
        state = new State<>(className);
    }

    public static <T extends ParseObject> ParseQuery<T> getQuery(String className) {
        return new ParseQuery<>(className);
    }

    /** equalTo: pointers match by objectId. */
    public ParseQuery<T> whereEqualTo(String key, Object value) {
        state.equal.put(key, value);
        return this;
    }

    /** near: only objects with a geo point in the field, nearest first. */
    public ParseQuery<T> whereNear(String key, ParseGeoPoint point) {
        state.nearKey = key;
        state.near = point;
        return this;
    }

    /** limit */
    public ParseQuery<T> setLimit(int limit) {
        state.limit = limit;
        return this;
    }

    /** fromPin: asks the local datastore for the objects pinned under the label. */
    public ParseQuery<T> fromPin(String label) {
        state.pin = label;
        return this;
    }

    /** ignoreACLs: the backend keeps no ACLs, so there is nothing to ignore. */
    public ParseQuery<T> ignoreACLs() {
        return this;
    }

    /** findInBackground as a task (the backend has no sessions, so no user is passed on). */
    public Task<List<T>> findInBackground() {
        return ParseCorePlugins.getInstance().queries.findAsync(state, null, null);
    }

    public List<T> find() throws ParseException {
        return result(findInBackground());
    }

    /** The first match; error 101 when nothing matches. */
    public T getFirst() throws ParseException {
        return result(ParseCorePlugins.getInstance().queries.getFirstAsync(state, null, null));
    }

    /** Calls back on the main thread with (object, null) or (null, error). */
    public void getFirstInBackground(GetCallback<T> callback) {
        Task<T> first = ParseCorePlugins.getInstance().queries.getFirstAsync(state, null, null);
        ParseObject.onMain(() -> callback.done(first.getResult(), first.isFaulted() ? ParseException.of(first.getError()) : null));
    }

    private static <R> R result(Task<R> task) throws ParseException {
        if (task.isFaulted()) {
            throw ParseException.of(task.getError());
        }
        return task.getResult();
    }

    /** The query's state, as the query controllers take it. */
    static final class State<T extends ParseObject> {
        final String className;
        final Map<String, Object> equal = new LinkedHashMap<>();
        String nearKey;
        ParseGeoPoint near;
        int limit = -1;
        String pin;

        State(String className) {
            this.className = className;
        }

        /** Whether the query goes to the local datastore. */
        boolean isFromLocalDatastore() {
            return pin != null;
        }

        /** The pin label the local datastore answers from. */
        String pinName() {
            return pin;
        }

        /** The objects among these that match, nearest first for a near query, cut to the limit. */
        @SuppressWarnings("unchecked")
        List<T> select(List<ParseObject> objects) {
            List<T> matches = new ArrayList<>();
            for (ParseObject object : objects) {
                if (object.className.equals(className) && matches(object)) {
                    matches.add((T) object);
                }
            }
            if (nearKey != null) {
                matches.sort(Comparator.comparingDouble(o -> ((ParseGeoPoint) o.fields.get(nearKey)).distanceTo(near)));
            }
            return limit >= 0 && matches.size() > limit ? new ArrayList<>(matches.subList(0, limit)) : matches;
        }

        private boolean matches(ParseObject object) {
            for (Map.Entry<String, Object> condition : equal.entrySet()) {
                Object value = object.fields.get(condition.getKey());
                Object wanted = condition.getValue();
                boolean same = value instanceof ParseObject pointer && wanted instanceof ParseObject other
                        ? pointer.className.equals(other.className) && Objects.equals(pointer.objectId, other.objectId)
                        : Objects.equals(value, wanted);
                if (!same) {
                    return false;
                }
            }
            return nearKey == null || object.fields.get(nearKey) instanceof ParseGeoPoint;
        }
    }
}
