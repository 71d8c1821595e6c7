// Stand-in for the am3 SDK's Am3Config (in-house am3 ad SDK, not in the first commit).
package com.brivirel.am3.session;

public class Am3Config {
    public String appId;
    public String key;

    public static final class Builder {
        public final Am3Config config = new Am3Config();

        public Builder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder setKey(String key) {
            config.key = key;
            return this;
        }
    }
}
