// Replacement for the Firebase Realtime Database: the city list the search dialog reads,
// loaded once from cities.json on the class path.
package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private final JSONObject root;

    private FirebaseDatabase(JSONObject root) {
        this.root = root;
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            try (InputStream in = FirebaseDatabase.class.getResourceAsStream("cities.json")) {
                instance = new FirebaseDatabase(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
            } catch (IOException | JSONException e) {
                throw new RuntimeException(e);
            }
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(root);
    }
}
