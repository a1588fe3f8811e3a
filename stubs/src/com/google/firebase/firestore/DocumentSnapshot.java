// Stand-in for Cloud Firestore's DocumentSnapshot (firebase-firestore is served by no registry
// here): the fields of a document of the local store, or null data when it doesn't exist.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final Map<String, Object> data;

    DocumentSnapshot(Map<String, Object> data) {
        this.data = data;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public Object get(String field) {
        return data != null ? data.get(field) : null;
    }
}
