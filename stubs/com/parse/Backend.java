// Stand-in for the Parse backend: in-process and shared by all that runs in the process. It keeps the
// saved rows of every class, answers queries and runs the cloud function selectNearestInvestigator.
package com.parse;

import bolts.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Backend {
    /** class name -> objectId -> fields; a pointer is kept as a field-less object with its objectId. */
    private static final Map<String, Map<String, Map<String, Object>>> classes = new HashMap<>();
    /** The error every query ends with while the server is unreachable, or null. */
    private static volatile ParseException failure;

    private Backend() {
    }

    /** Forgets every saved object. */
    public static synchronized void reset() {
        classes.clear();
        failure = null;
    }

    /** Makes every query end with the error (e.g. a ConnectException cause), as an unreachable server does, until reset or fail(null). */
    public static synchronized void fail(ParseException error) {
        failure = error;
    }

    /** Saves the object's fields over its row (a new row with a new objectId the first time); unsaved pointed-at objects are saved first. */
    static synchronized void save(ParseObject object) {
        for (Object value : object.fields.values()) {
            if (value instanceof ParseObject pointed && pointed.objectId == null) {
                save(pointed);
            }
        }
        if (object.objectId == null) {
            object.objectId = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
        }
        rows(object.className).computeIfAbsent(object.objectId, id -> new HashMap<>()).putAll(copy(object.fields));
    }

    /** A fresh copy of the saved object, or null. */
    static synchronized ParseObject get(String className, String objectId) {
        Map<String, Object> row = rows(className).get(objectId);
        if (row == null) {
            return null;
        }
        ParseObject object = ParseObject.create(className, objectId);
        object.fields.putAll(copy(row));
        return object;
    }

    static synchronized <T extends ParseObject> List<T> find(ParseQuery.State<T> query) {
        List<ParseObject> objects = new ArrayList<>();
        for (String objectId : rows(query.className).keySet()) {
            objects.add(get(query.className, objectId));
        }
        return query.select(objects);
    }

    static Object call(String name, Map<String, ?> params) throws ParseException {
        if (!name.equals("selectNearestInvestigator")) {
            throw new ParseException(141, "Invalid function: " + name);
        }
        return selectNearestInvestigator(((Number) params.get("latitude")).doubleValue(),
                ((Number) params.get("longitude")).doubleValue());
    }

    /**
     * The nearest verified GeoXman: Installation_id (the objectId of its Installation pointer, else its
     * own Installation_id field), XManName and XManContactNum.
     */
    private static Map<String, Object> selectNearestInvestigator(double latitude, double longitude) throws ParseException {
        ParseQuery<ParseObject> query = ParseQuery.<ParseObject>getQuery("GeoXman")
                .whereEqualTo("isVerified", true).whereNear("location", new ParseGeoPoint(latitude, longitude)).setLimit(1);
        List<ParseObject> nearest = find(query.state);
        if (nearest.isEmpty()) {
            throw new ParseException(141, "no verified investigator");
        }
        ParseObject investigator = nearest.get(0);
        ParseObject installation = investigator.getParseObject("Installation");
        Map<String, Object> answer = new HashMap<>();
        answer.put("Installation_id", installation != null ? installation.getObjectId() : investigator.getString("Installation_id"));
        answer.put("XManName", investigator.getString("XManName"));
        answer.put("XManContactNum", investigator.getString("XManContactNum"));
        return answer;
    }

    private static Map<String, Map<String, Object>> rows(String className) {
        return classes.computeIfAbsent(className, name -> new LinkedHashMap<>());
    }

    private static Map<String, Object> copy(Map<String, Object> fields) {
        Map<String, Object> copy = new HashMap<>();
        fields.forEach((key, value) -> copy.put(key, value instanceof ParseObject pointed
                ? ParseObject.create(pointed.className, pointed.objectId) : value));
        return copy;
    }

    /** The query controller that asks this backend. */
    static final class Queries extends AbstractQueryController {
        @Override
        public <T extends ParseObject> Task<List<T>> findAsync(ParseQuery.State<T> query, ParseUser user, Task<Void> cancel) {
            ParseException error = failure;
            return error == null ? Task.forResult(find(query)) : Task.forResult((List<T>) null).continueWith(task -> {
                throw error;
            });
        }
    }
}
