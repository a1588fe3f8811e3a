// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database), which no
// registry here serves and whose server can't be had. One in-memory tree for the process: a write
// reaches the listeners of its path and of the paths above and below it on the main thread, as
// the real client calls back.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one in-memory tree that nothing saves or syncs, unlike Firebase Realtime Database, whose
 * data lives on a server and whose getValue gives plain maps, lists, strings, numbers and booleans
 * rather than the object written.
 */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private final Map<String, Object> root = new HashMap<>();
    private final Map<String, List<ValueEventListener>> listeners = new HashMap<>();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, trim(path));
    }

    static String trim(String path) {
        String p = path == null ? "" : path;
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    @SuppressWarnings("unchecked")
    synchronized Object read(String path) {
        Object node = root;
        if (path.isEmpty()) return root.isEmpty() ? null : root;
        for (String key : path.split("/")) {
            if (!(node instanceof Map)) return null;
            node = ((Map<String, Object>) node).get(key);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    void write(String path, Object value) {
        synchronized (this) {
            if (path.isEmpty()) {
                root.clear();
                if (value instanceof Map) root.putAll((Map<String, Object>) value);
            } else {
                String[] keys = path.split("/");
                Map<String, Object> node = root;
                for (int i = 0; i < keys.length - 1; i++) {
                    Object next = node.get(keys[i]);
                    if (!(next instanceof Map)) {
                        if (value == null) return;
                        next = new HashMap<String, Object>();
                        node.put(keys[i], next);
                    }
                    node = (Map<String, Object>) next;
                }
                // A parent map left empty here stays, so its snapshot still exists, unlike
                // Firebase, where a node without children is gone.
                if (value == null) node.remove(keys[keys.length - 1]);
                else node.put(keys[keys.length - 1], value);
            }
        }
        notifyAround(path);
    }

    synchronized void addListener(String path, ValueEventListener listener) {
        List<ValueEventListener> list = listeners.get(path);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(path, list);
        }
        list.add(listener);
    }

    synchronized void removeListener(String path, ValueEventListener listener) {
        List<ValueEventListener> list = listeners.get(path);
        if (list != null) list.remove(listener);
    }

    private void notifyAround(String path) {
        List<Object[]> calls = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<String, List<ValueEventListener>> e : listeners.entrySet()) {
                String p = e.getKey();
                boolean related = p.isEmpty() || path.isEmpty() || p.equals(path)
                        || path.startsWith(p + "/") || p.startsWith(path + "/");
                if (!related) continue;
                for (ValueEventListener l : e.getValue()) calls.add(new Object[]{p, l});
            }
        }
        for (Object[] call : calls) {
            deliver((String) call[0], (ValueEventListener) call[1]);
        }
    }

    void deliver(String path, ValueEventListener listener) {
        DataSnapshot snapshot = new DataSnapshot(path, read(path));
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }
}
