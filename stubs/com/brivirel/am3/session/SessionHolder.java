// Stand-in for the am3 SDK's SessionHolder (in-house am3 ad SDK, not in the first commit): the
// current session and the requests made before it exists.
package com.brivirel.am3.session;

public final class SessionHolder {
    private static final SessionHolder INSTANCE = new SessionHolder();

    public SessionManager session;
    public SessionManager.PendingSnapshot pendingSnapshot;

    public static SessionHolder getInstance() {
        return INSTANCE;
    }
}
