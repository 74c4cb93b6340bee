// Replacement for Firebase Remote Config: values come from the activated fetch, else the
// in-app defaults; there is no server here, so a fetch completes with no new values.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final Map<String, Object> defaults = new HashMap<>();
    private Map<String, Object> active = new HashMap<>();
    private Map<String, Object> fetched = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public void setDefaults(Map<String, Object> values) {
        defaults.clear();
        defaults.putAll(values);
    }

    public String getString(String key) {
        Object value = active.containsKey(key) ? active.get(key) : defaults.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }

    public double getDouble(String key) {
        String value = getString(key);
        return value.isEmpty() ? 0.0 : Double.parseDouble(value);
    }

    public Task<Void> fetch(long cacheExpirationSeconds) {
        // No server answers here, so nothing new is fetched.
        return Tasks.forResult(null);
    }

    /** Test hook: the values a fetch has brought, as a server would. */
    public void setFetchedForTest(Map<String, Object> values) {
        fetched = new HashMap<>(values);
    }

    public boolean activateFetched() {
        if (fetched.isEmpty()) {
            return false;
        }
        active = fetched;
        fetched = new HashMap<>();
        return true;
    }
}
