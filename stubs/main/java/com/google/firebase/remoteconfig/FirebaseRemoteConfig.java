// Stand-in for Firebase Remote Config (not served): there is no server, so no fetch ever gives a key a value.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** False for a key with no value, as before any fetch. */
    public boolean getBoolean(String key) {
        return false;
    }
}
