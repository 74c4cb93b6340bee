// Replacement for the Firebase Realtime Database's DatabaseReference: the root of the city list.
package com.google.firebase.database;

import org.json.JSONObject;

public final class DatabaseReference extends Query {

    DatabaseReference(JSONObject root) {
        super(root, null, null, null, Integer.MAX_VALUE);
    }
}
