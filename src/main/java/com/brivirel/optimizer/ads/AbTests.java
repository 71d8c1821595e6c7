package com.brivirel.optimizer.ads;

/**
 * The A/B test of the main-screen native ad; on unless a config turns it off.
 */
public final class AbTests {

    private static final AbTests INSTANCE = new AbTests();

    private Config config = new Config(true);

    public static AbTests getInstance() {
        return INSTANCE;
    }

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public static final class Config {
        private final boolean enabled;

        public Config(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }
}
