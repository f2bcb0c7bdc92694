/*
 * Stand-in for Firebase Realtime Database's DatabaseReference (see FirebaseDatabase).
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {

    private static long lastPushTime;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, null);
    }

    /** Paths are segments split on "/"; empty segments are ignored. */
    public DatabaseReference child(String path) {
        List<String> childPath = new ArrayList<>(this.path);
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                childPath.add(segment);
            }
        }
        return new DatabaseReference(database, childPath);
    }

    /** A child under a new unique key; later keys sort after earlier ones. */
    public DatabaseReference push() {
        lastPushTime = Math.max(lastPushTime + 1, System.currentTimeMillis());
        return child(String.format("-%015d", lastPushTime));
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** A String, number or Boolean; a Map writes a whole subtree; null removes. */
    public void setValue(Object value) {
        database.write(path, value);
    }

    /** The in-memory data is always current; there is nothing to keep synced. */
    public void keepSynced(boolean keepSynced) {
    }

    public Task<DataSnapshot> get() {
        return Tasks.forResult(snapshot());
    }
}
