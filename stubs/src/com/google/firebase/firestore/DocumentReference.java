// Stand-in for Cloud Firestore's DocumentReference (firebase-firestore is served by no registry
// here): reads and writes one document of the local store of FirebaseFirestore.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, path + "/" + collectionPath);
    }

    public Task<DocumentSnapshot> get() {
        try {
            return Tasks.forResult(new DocumentSnapshot(firestore.read(path)));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    /** With SetOptions.merge() the fields given replace the stored ones, and maps merge key by key. */
    public Task<Void> set(Map<String, Object> data, SetOptions options) {
        try {
            synchronized (firestore) {
                Map<String, Object> stored = firestore.read(path);
                firestore.write(path, merge(stored != null ? stored : new HashMap<>(), data));
            }
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> merge(Map<String, Object> stored, Map<String, ?> data) {
        for (Map.Entry<String, ?> entry : data.entrySet()) {
            Object old = stored.get(entry.getKey());
            Object value = entry.getValue();
            if (old instanceof Map && value instanceof Map) {
                value = merge((Map<String, Object>) old, (Map<String, ?>) value);
            }
            stored.put(entry.getKey(), value);
        }
        return stored;
    }
}
