// Stand-in for the Parse SDK's query controller: answers a query's find and get-first as tasks.
package com.parse;

import bolts.Task;

import java.util.List;

interface ParseQueryController {
    <T extends ParseObject> Task<T> getFirstAsync(ParseQuery.State<T> query, ParseUser user, Task<Void> cancel);

    <T extends ParseObject> Task<List<T>> findAsync(ParseQuery.State<T> query, ParseUser user, Task<Void> cancel);
}
