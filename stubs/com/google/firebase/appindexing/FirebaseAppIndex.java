// Stand-in for Firebase App Indexing's FirebaseAppIndex (not served by any registry): update()
// only keeps the last indexables handed to it, nothing reaches Google.
package com.google.firebase.appindexing;

public class FirebaseAppIndex {
    private static final FirebaseAppIndex INSTANCE = new FirebaseAppIndex();
    public Indexable[] lastUpdate;

    public static FirebaseAppIndex getInstance() {
        return INSTANCE;
    }

    public void update(Indexable... indexables) {
        lastUpdate = indexables;
    }
}
