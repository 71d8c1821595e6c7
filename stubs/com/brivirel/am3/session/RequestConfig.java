// Stand-in for the am3 SDK's RequestConfig (in-house am3 ad SDK, not in the first commit).
package com.brivirel.am3.session;

public class RequestConfig {
    public boolean debug;
    public int logLevel;

    public static final class Builder {
        public final RequestConfig config = new RequestConfig();
    }
}
