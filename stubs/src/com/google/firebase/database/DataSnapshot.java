// Stand-in for Firebase Realtime Database's DataSnapshot (firebase-database is served by no
// registry here): the value found at a path of the in-memory tree when it was read.
package com.google.firebase.database;

import java.util.Map;

public class DataSnapshot {
    private final String path;
    private final Object value;

    DataSnapshot(String path, Object value) {
        this.path = path;
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    @SuppressWarnings("unchecked")
    public DataSnapshot child(String pathString) {
        Object node = value;
        for (String key : FirebaseDatabase.trim(pathString).split("/")) {
            node = node instanceof Map ? ((Map<String, Object>) node).get(key) : null;
        }
        return new DataSnapshot(path + "/" + FirebaseDatabase.trim(pathString), node);
    }

    public Object getValue() {
        return value;
    }
}
