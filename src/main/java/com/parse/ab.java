package com.parse;

import java.util.List;

/**
 * Routes a query either to the local store or to the other query controller.
 */
class ab extends a_2 {

    private final ae a;
    private final ct b;

    public ab(ae local, ct remote) {
        this.a = local;
        this.b = remote;
    }

    @Override public <T extends ParseObject> a.j<List<T>> b(
            ParseQuery.f<T> query, ParseUser user, a.j<Void> ct) {
        // When query.l() holds, the query goes to the local store a with query.m(). Otherwise it
        // goes to b.
        if (query.l()) {
            return a.a(query.m(), query, user);
        }
        return b.b(query, user, ct);
    }
}
