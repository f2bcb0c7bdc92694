/*
 * Stand-in for Firebase Realtime Database, which Maven Central does not serve: a small working
 * in-memory database, one per process. Its tree is nested maps that are copied on write, so a
 * snapshot keeps the data it was taken from. Listeners and tasks answer on the main looper.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private Object root;
    private final List<Map.Entry<Query, ValueEventListener>> listeners = new ArrayList<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /** The in-memory data lasts as long as the process; there is nothing more to turn on. */
    public void setPersistenceEnabled(boolean enabled) {
    }

    Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    void write(List<String> path, Object value) {
        root = put(root, path, 0, plain(value));
        for (Map.Entry<Query, ValueEventListener> entry : listeners) {
            List<String> listened = entry.getKey().path;
            int common = Math.min(listened.size(), path.size());
            if (listened.subList(0, common).equals(path.subList(0, common))) {
                post(entry, entry.getKey().snapshot());
            }
        }
    }

    void listen(Query query, ValueEventListener listener) {
        Map.Entry<Query, ValueEventListener> entry = new AbstractMap.SimpleEntry<>(query, listener);
        listeners.add(entry);
        post(entry, query.snapshot());
    }

    void unlisten(List<String> path, ValueEventListener listener) {
        listeners.removeIf(entry -> entry.getValue() == listener && entry.getKey().path.equals(path));
    }

    /** Calls the listener with the snapshot unless it has been removed by then. */
    private void post(Map.Entry<Query, ValueEventListener> entry, DataSnapshot snapshot) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listeners.contains(entry)) {
                entry.getValue().onDataChange(snapshot);
            }
        });
    }

    /** A copy of node with value at path; empty maps are dropped, as the database keeps none. */
    private static Object put(Object node, List<String> path, int depth, Object value) {
        if (depth == path.size()) {
            return value;
        }
        Map<String, Object> map = new TreeMap<>();
        if (node instanceof Map) {
            map.putAll((Map<String, Object>) node);
        }
        String key = path.get(depth);
        Object child = put(map.get(key), path, depth + 1, value);
        if (child == null) {
            map.remove(key);
        } else {
            map.put(key, child);
        }
        return map.isEmpty() ? null : map;
    }

    /** The value as stored: server values resolved, maps copied without their null entries. */
    private static Object plain(Object value) {
        if (value == ServerValue.TIMESTAMP) {
            return System.currentTimeMillis();
        }
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> map = new TreeMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            Object child = plain(entry.getValue());
            if (child != null) {
                map.put(String.valueOf(entry.getKey()), child);
            }
        }
        return map.isEmpty() ? null : map;
    }
}
