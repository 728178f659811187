// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), whose values come from a
// Firebase server: with no server, every parameter has its default, which the app doesn't set, so
// getString answers "" as the real client does before anything is fetched.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public String getString(String key) {
        return "";
    }
}
