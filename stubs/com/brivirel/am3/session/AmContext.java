// Stand-in for the am3 SDK's AmContext (in-house am3 ad SDK, not in the first commit): the
// application, the executors and the ad-data storage, which holds no data.
package com.brivirel.am3.session;

import android.app.Application;

import com.brivirel.am3.model.AdData;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import bolts.Task;

public final class AmContext {
    static Application application;
    private static final ExecutorService IO = Executors.newSingleThreadExecutor();
    private static final Storage STORAGE = new Storage();
    private static final Config CONFIG = new Config();

    public static Application application() {
        return application;
    }

    public static Executor ioExecutor() {
        return IO;
    }

    public static Executor uiExecutor() {
        return Task.UI_THREAD_EXECUTOR;
    }

    public static Storage storage() {
        return STORAGE;
    }

    public static Config config() {
        return CONFIG;
    }

    public static final class Storage {
        public AdData fetchAdData(SessionConfig config) {
            return null;
        }
    }

    public static final class Config {
        public boolean enabled;
    }
}
