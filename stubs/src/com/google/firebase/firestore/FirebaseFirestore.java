// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), which no registry here
// serves and whose server can't be had. A small local store: each document is a JSON file under
// the app's files dir (firestore/<path>.json), so data survives a restart; every call completes
// at once on a finished Task.
package com.google.firebase.firestore;

import com.google.firebase.FirebaseApp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Serves one instance over one directory, and read and write turn each document path into a JSON
 * file there and back into nested maps and lists. Both hold the lock on the instance, so their
 * file access never interleaves, whereas Cloud Firestore reads and writes through a server and
 * completes its calls asynchronously.
 */
public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    private final File dir;

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            File filesDir = FirebaseApp.getInstance().getApplicationContext().getFilesDir();
            instance = new FirebaseFirestore(new File(filesDir, "firestore"));
        }
        return instance;
    }

    private FirebaseFirestore(File dir) {
        this.dir = dir;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    synchronized Map<String, Object> read(String path) throws IOException, JSONException {
        File file = new File(dir, path + ".json");
        if (!file.exists()) {
            return null;
        }
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                read += in.read(bytes, read, bytes.length - read);
            }
        }
        return toMap(new JSONObject(new String(bytes, StandardCharsets.UTF_8)));
    }

    synchronized void write(String path, Map<String, Object> data) throws IOException {
        File file = new File(dir, path + ".json");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new JSONObject(data).toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, Object> toMap(JSONObject json) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, fromJson(json.get(key)));
        }
        return map;
    }

    private static Object fromJson(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJson(array.get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
