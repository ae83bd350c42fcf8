package com.parse;

import bolts.Task;

import java.util.List;

/**
 * Routes a query either to the local store or to the other query controller.
 */
class OfflineQueryController extends AbstractQueryController {

    private final OfflineStore offlineStore;
    private final ParseQueryController networkController;

    public OfflineQueryController(OfflineStore local, ParseQueryController remote) {
        this.offlineStore = local;
        this.networkController = remote;
    }

    @Override public <T extends ParseObject> Task<List<T>> findAsync(
            ParseQuery.State<T> query, ParseUser user, Task<Void> ct) {
        // When query.isFromLocalDatastore() holds, the query goes to the local store offlineStore with
        // query.pinName(). Otherwise it goes to networkController.
        if (query.isFromLocalDatastore()) {
            return offlineStore.findFromPinAsync(query.pinName(), query, user);
        }
        return networkController.findAsync(query, user, ct);
    }
}
