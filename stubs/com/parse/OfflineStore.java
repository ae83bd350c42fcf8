// Stand-in for the Parse SDK's local datastore: pins kept in the app's private storage, answering queries from pinned objects.
package com.parse;

import android.content.Context;
import android.content.SharedPreferences;

import bolts.Task;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class OfflineStore {
    private final SharedPreferences pins;

    OfflineStore(Context context) {
        pins = context.getSharedPreferences("com.parse.pins", Context.MODE_PRIVATE);
    }

    /** The pinned objects under the label (as the backend now has them) that match the query. */
    <T extends ParseObject> Task<List<T>> findFromPinAsync(String label, ParseQuery.State<T> query, ParseUser user) {
        List<ParseObject> pinned = new ArrayList<>();
        for (String reference : pins.getStringSet(label, Set.of())) {
            String[] parts = reference.split("/", 2);
            ParseObject object = Backend.get(parts[0], parts[1]);
            if (object != null) {
                pinned.add(object);
            }
        }
        return Task.forResult(query.select(pinned));
    }

    /** Pins a saved object under the label. */
    Task<Void> pin(String label, ParseObject object) {
        Set<String> references = new HashSet<>(pins.getStringSet(label, Set.of()));
        references.add(object.className + "/" + object.objectId);
        pins.edit().putStringSet(label, references).apply();
        return Task.forResult((Void) null);
    }

    Task<Void> unpin(String label) {
        pins.edit().remove(label).apply();
        return Task.forResult((Void) null);
    }
}
