// Stand-in for the Parse SDK's query controller: answers a query's find and get-first as tasks.
package com.parse;

import java.util.List;

interface ct {
    <T extends ParseObject> a.j<T> a(ParseQuery.f<T> query, ParseUser user, a.j<Void> cancel);

    <T extends ParseObject> a.j<List<T>> b(ParseQuery.f<T> query, ParseUser user, a.j<Void> cancel);
}
