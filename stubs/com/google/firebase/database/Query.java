/*
 * Stand-in for Firebase Realtime Database's Query (see FirebaseDatabase): a path with an optional
 * child key to order its children by.
 */
package com.google.firebase.database;

import java.util.List;

public class Query {

    final FirebaseDatabase database;
    final List<String> path;
    private final String orderBy;

    Query(FirebaseDatabase database, List<String> path, String orderBy) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
    }

    public Query orderByChild(String key) {
        return new Query(database, path, key);
    }

    /** Called with the current data, then again after every write at, under or above the path. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener);
        return listener;
    }

    /** Stops calls to a listener added at this path, also those already on their way. */
    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(path, listener);
    }

    DataSnapshot snapshot() {
        return new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), database.read(path), orderBy);
    }
}
