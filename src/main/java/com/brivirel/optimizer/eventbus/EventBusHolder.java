/*
 * Lazily creates one shared EventBus on the first getInstance call, using double-checked locking
 * so later calls skip the lock.
 */
package com.brivirel.optimizer.eventbus;

import de.greenrobot.event.EventBus;

public final class EventBusHolder {

    /**
     * Being volatile lets threads that read it without the lock see a fully built bus.
     */
    private volatile static EventBus instance = null;

    public static EventBus getInstance() {
        EventBus result = instance;
        if (result == null) {
            synchronized (EventBus.class) {
                result = instance;
                if (result == null) {
                    instance = result = new EventBus();
                }
            }
        }
        return result;
    }
}
