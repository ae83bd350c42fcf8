package com.parse;

import bolts.Continuation;
import bolts.Task;

import java.util.List;

/**
 * Query controller base that answers a single-result query with the first item of the list query.
 */
abstract class AbstractQueryController implements ParseQueryController {
    @Override public <T extends ParseObject> Task<T> getFirstAsync(
            ParseQuery.State<T> query, ParseUser user, Task<Void> ct) {
        return findAsync(query, user, ct).continueWith(new Continuation<List<T>, T>() {
            @Override public T then(Task<List<T>> results) throws Exception {
                // A failed list task rethrows its own error. A null or empty list throws ParseException with
                // code 101 instead of returning null. With several results, only the first is
                // kept.
                if (results.isFaulted()) {
                    throw results.getError();
                } else if (results.getResult() != null && results.getResult().size() > 0) {
                    return results.getResult().get(0);
                }
                throw new ParseException(ParseException.OBJECT_NOT_FOUND, "no results found for query");
            }
        });
    }
}
