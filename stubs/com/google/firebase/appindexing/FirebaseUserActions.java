// Stand-in for Firebase App Indexing's FirebaseUserActions (not served by any registry): start and
// end record nothing, nothing reaches Google.
package com.google.firebase.appindexing;

public class FirebaseUserActions {
    private static final FirebaseUserActions INSTANCE = new FirebaseUserActions();

    public static FirebaseUserActions getInstance() {
        return INSTANCE;
    }

    public void start(Action action) {
    }

    public void end(Action action) {
    }
}
