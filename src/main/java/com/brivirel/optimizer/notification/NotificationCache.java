package com.brivirel.optimizer.notification;

import java.util.HashMap;

/**
 * This class holds notifications extras and intents used by notification center to present cached notifications.
 */
public class NotificationCache {
    /**
     * Keyed by OptiNotification id and filled directly by the listener service, which is why the
     * map is package-private.
     */
    HashMap<Long, NotificationIntents> notifications = new HashMap<>();
    private static volatile NotificationCache instance;

    public static NotificationCache getInstance() {
        NotificationCache localInstance = instance;
        if (localInstance == null) {
            synchronized (NotificationCache.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new NotificationCache();
                }
            }
        }
        return localInstance;
    }

    public NotificationIntents get(long id) {
        return notifications.get(id);
    }

    private NotificationCache() {
        // private constructor for singleton
    }
}
