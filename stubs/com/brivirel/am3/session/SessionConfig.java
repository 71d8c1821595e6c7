// Stand-in for the am3 SDK's SessionConfig (in-house am3 ad SDK, not in the first commit).
package com.brivirel.am3.session;

public class SessionConfig {
    public final String apiKey;
    public final String secretKey;

    public SessionConfig(String apiKey, String secretKey) {
        this.apiKey = apiKey;
        this.secretKey = secretKey;
    }
}
