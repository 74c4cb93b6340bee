// Replacement for Cloud Functions for Firebase: the project's functions are worked out here,
// see HttpsCallableReference.
package com.google.firebase.functions;

public final class FirebaseFunctions {

    private static final FirebaseFunctions INSTANCE = new FirebaseFunctions();

    // Test hook: while set, every call fails, as calls do with no network.
    static boolean offline;

    public static void setOfflineForTest(boolean offline) {
        FirebaseFunctions.offline = offline;
    }

    public static FirebaseFunctions getInstance() {
        return INSTANCE;
    }

    public HttpsCallableReference getHttpsCallable(String name) {
        return new HttpsCallableReference(name);
    }
}
