// Stand-in for Firebase App Indexing's FirebaseUserActions (not served by any registry): start and
// end record nothing beyond the action last started.
package com.google.firebase.appindexing;

public class FirebaseUserActions {
    private static final FirebaseUserActions INSTANCE = new FirebaseUserActions();
    public Action started;

    public static FirebaseUserActions getInstance() {
        return INSTANCE;
    }

    public void start(Action action) {
        started = action;
    }

    public void end(Action action) {
        if (started == action) {
            started = null;
        }
    }
}
