// Stand-in for the Firebase realtime database (see FirebaseDatabase): one node of the tree.
package com.google.firebase.database;

import org.json.JSONObject;

public class DatabaseReference {
    private final String key;
    private final Object value;

    DatabaseReference(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public DatabaseReference child(String path) {
        if (path == null) {
            throw new NullPointerException("path");
        }
        Object child = value instanceof JSONObject ? ((JSONObject) value).opt(path) : null;
        return new DatabaseReference(path, child);
    }

    /** Hands the listener the node's current value; the tree does not change while the app runs. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        listener.onDataChange(new DataSnapshot(key, value));
        return listener;
    }

    /** Nothing to drop: the tree does not change, so no listener is kept. */
    public void removeEventListener(ValueEventListener listener) {
    }
}
