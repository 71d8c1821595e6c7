package com.brivirel.optimizer.eventbus;

import b.a.a.c_2;

public final class EventBusHolder {

    /**
     * Volatile lets a fully built instance be seen by threads that skip the lock.
     */
    private volatile static c_2 instance = null;

    public static c_2 getInstance() {
        // The local copy avoids a second volatile read on the common path.
        c_2 result = instance;
        if (result == null) {
            synchronized (c_2.class) {
                result = instance;
                if (result == null) {
                    instance = result = new c_2();
                }
            }
        }
        return result;
    }
}
