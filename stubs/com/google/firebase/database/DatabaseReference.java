// Part of the small replacement for the Firebase Realtime Database client; see FirebaseDatabase.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class DatabaseReference {
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    /**
     * Reads the database file once and reports the node at this path afterwards on the main
     * looper, or onCancelled when there is no database file or it can't be read or parsed.
     */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        String file = System.getProperty(FirebaseDatabase.FILE_PROPERTY);
        DataSnapshot snapshot = null;
        if (file != null) {
            try {
                String json = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
                snapshot = new DataSnapshot(new JSONObject(json)).child(path);
            } catch (Exception e) {
                // The file can't be read or parsed: the listener hears onCancelled.
            }
        }
        DataSnapshot result = snapshot;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (result != null) {
                listener.onDataChange(result);
            } else {
                listener.onCancelled(new DatabaseError());
            }
        });
    }
}
