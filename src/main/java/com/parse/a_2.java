package com.parse;

import java.util.List;

/**
 * Query controller base that answers a single-result query with the first item of the list query.
 */
abstract class a_2 implements ct {
    @Override public <T extends ParseObject> a.j<T> a(
            ParseQuery.f<T> query, ParseUser user, a.j<Void> ct) {
        return b(query, user, ct).a(new a.h<List<T>, T>() {
            @Override public T a(a.j<List<T>> results) throws Exception {
                // A failed list task rethrows its own error. A null or empty list throws bm with
                // code 101 instead of returning null. With several results, only the first is
                // kept.
                if (results.e()) {
                    throw results.g();
                } else if (results.f() != null && results.f().size() > 0) {
                    return results.f().get(0);
                }
                throw new ParseException(101, "no results found for query");
            }
        });
    }
}
