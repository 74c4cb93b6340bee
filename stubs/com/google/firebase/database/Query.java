// Replacement for the Firebase Realtime Database's Query: orders the children by a child's
// string value, keeps those from startAt to endAt inclusive and stops at the limit; the answer
// comes once, on the main thread, after addValueEventListener returns.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class Query {

    private final JSONObject root;
    private final String orderBy;
    private final String start;
    private final String end;
    private final int limit;
    private final Set<ValueEventListener> listeners = new HashSet<>();

    Query(JSONObject root, String orderBy, String start, String end, int limit) {
        this.root = root;
        this.orderBy = orderBy;
        this.start = start;
        this.end = end;
        this.limit = limit;
    }

    public Query orderByChild(String path) {
        return new Query(root, path, start, end, limit);
    }

    public Query startAt(String value) {
        return new Query(root, orderBy, value, end, limit);
    }

    public Query endAt(String value) {
        return new Query(root, orderBy, start, value, limit);
    }

    public Query limitToFirst(int limit) {
        return new Query(root, orderBy, start, end, limit);
    }

    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        listeners.add(listener);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    listener.onDataChange(new DataSnapshot(null, read()));
                }
            }
        });
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        listeners.remove(listener);
    }

    // Children without a string value at orderBy are left out: a string bound excludes them.
    private List<DataSnapshot> read() {
        List<String> keys = new ArrayList<>();
        Iterator<String> it = root.keys();
        while (it.hasNext()) {
            String key = it.next();
            Object value = root.optJSONObject(key).opt(orderBy);
            if (value instanceof String
                    && (start == null || ((String) value).compareTo(start) >= 0)
                    && (end == null || ((String) value).compareTo(end) <= 0)) {
                keys.add(key);
            }
        }
        // Equal values are ordered by key; the keys are the cities' numeric ids.
        keys.sort((a, b) -> {
            int c = valueAt(a).compareTo(valueAt(b));
            return c != 0 ? c : Long.compare(Long.parseLong(a), Long.parseLong(b));
        });
        List<DataSnapshot> children = new ArrayList<>();
        for (int i = 0; i < keys.size() && i < limit; i++) {
            children.add(new DataSnapshot(root.optJSONObject(keys.get(i)), new ArrayList<DataSnapshot>()));
        }
        return children;
    }

    private String valueAt(String key) {
        return root.optJSONObject(key).optString(orderBy);
    }
}
