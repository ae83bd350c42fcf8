// Stand-in for the Parse SDK's ParseQuery: equalTo, near and limit over one backend class, answered by the SDK's query controller.
package com.parse;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ParseQuery<T extends ParseObject> {
    final f<T> state;

    private ParseQuery(String className) {
        state = new f<>(className);
    }

    public static <T extends ParseObject> ParseQuery<T> getQuery(String className) {
        return new ParseQuery<>(className);
    }

    public static <T extends ParseObject> ParseQuery<T> a(String className) {
        return getQuery(className);
    }

    /** equalTo: pointers match by objectId. */
    public ParseQuery<T> a(String key, Object value) {
        state.equal.put(key, value);
        return this;
    }

    /** near: only objects with a geo point in the field, nearest first. */
    public ParseQuery<T> a(String key, ParseGeoPoint point) {
        state.nearKey = key;
        state.near = point;
        return this;
    }

    /** limit */
    public ParseQuery<T> a(int limit) {
        state.limit = limit;
        return this;
    }

    /** fromPin: asks the local datastore for the objects pinned under the label. */
    public ParseQuery<T> b(String label) {
        state.pin = label;
        return this;
    }

    /** ignoreACLs: the backend keeps no ACLs, so there is nothing to ignore. */
    public ParseQuery<T> c() {
        return this;
    }

    /** findInBackground as a task (the backend has no sessions, so no user is passed on). */
    public a.j<List<T>> d() {
        return ay.a().queries.b(state, null, null);
    }

    public List<T> find() throws ParseException {
        return result(d());
    }

    public List<T> a() throws ParseException {
        return find();
    }

    /** The first match; error 101 when nothing matches. */
    public T getFirst() throws ParseException {
        return result(ay.a().queries.a(state, null, null));
    }

    public T b() throws ParseException {
        return getFirst();
    }

    /** Calls back on the main thread with (object, null) or (null, error). */
    public void getFirstInBackground(GetCallback<T> callback) {
        a.j<T> first = ay.a().queries.a(state, null, null);
        ParseObject.onMain(() -> callback.done(first.f(), first.e() ? ParseException.of(first.g()) : null));
    }

    public void a(GetCallback<T> callback) {
        getFirstInBackground(callback);
    }

    private static <R> R result(a.j<R> task) throws ParseException {
        if (task.e()) {
            throw ParseException.of(task.g());
        }
        return task.f();
    }

    /** The query's state, as the query controllers take it. */
    static final class f<T extends ParseObject> {
        final String className;
        final Map<String, Object> equal = new LinkedHashMap<>();
        String nearKey;
        ParseGeoPoint near;
        int limit = -1;
        String pin;

        f(String className) {
            this.className = className;
        }

        /** Whether the query goes to the local datastore. */
        boolean l() {
            return pin != null;
        }

        /** The pin label the local datastore answers from. */
        String m() {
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
