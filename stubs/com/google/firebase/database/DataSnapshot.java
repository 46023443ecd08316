// Part of the small replacement for the Firebase Realtime Database client; see FirebaseDatabase.
package com.google.firebase.database;

import org.json.JSONObject;

/** One node of the JSON document; a missing node has a null value. */
public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value == JSONObject.NULL ? null : value;
    }

    public DataSnapshot child(String path) {
        Object node = value;
        for (String name : path.split("/")) {
            node = node instanceof JSONObject ? ((JSONObject) node).opt(name) : null;
        }
        return new DataSnapshot(node);
    }

    public <T> T getValue(Class<T> valueType) {
        return valueType.cast(value);
    }
}
