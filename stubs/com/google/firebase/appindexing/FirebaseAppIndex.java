// Stand-in for Firebase App Indexing's FirebaseAppIndex (not served by any registry): update()
// records nothing, nothing reaches Google.
package com.google.firebase.appindexing;

public class FirebaseAppIndex {
    private static final FirebaseAppIndex INSTANCE = new FirebaseAppIndex();

    public static FirebaseAppIndex getInstance() {
        return INSTANCE;
    }

    public void update(Indexable... indexables) {
    }
}
