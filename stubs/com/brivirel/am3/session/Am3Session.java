// Stand-in for the am3 SDK's Am3Session (in-house am3 ad SDK, not in the first commit): keeps the
// application for the SDK.
package com.brivirel.am3.session;

import android.app.Application;

public final class Am3Session {
    public static void init(Application application, RequestConfig config) {
        AmContext.application = application;
    }

    public static Application getApplication() {
        return AmContext.application;
    }
}
