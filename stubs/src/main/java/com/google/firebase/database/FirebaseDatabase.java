// Stand-in for the Firebase realtime database (not served by any registry): a small working
// replacement for the calls the app makes. Its tree is the JSON object in the file that the system
// property "firebase.database" names, an empty tree when the property is unset.
package com.google.firebase.database;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /** The root of the tree, read from the data file at each call. */
    public DatabaseReference getReference() {
        String file = System.getProperty("firebase.database");
        if (file == null) {
            return new DatabaseReference(null, new JSONObject());
        }
        try {
            String json = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
            return new DatabaseReference(null, new JSONObject(json));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("unreadable database file " + file, e);
        }
    }
}
