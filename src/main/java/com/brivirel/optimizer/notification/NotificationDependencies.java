/*
 * Bundles a Context with a notification emitter store; each instance creates its own
 * NotificationEmitterDaoImpl, so holders never share one.
 */
package com.brivirel.optimizer.notification;

import android.content.Context;

import com.brivirel.optimizer.database.NotificationEmitterDao;
import com.brivirel.optimizer.database.NotificationEmitterDaoImpl;

public final class NotificationDependencies {
    public final Context context;
    public final NotificationEmitterDao emitterStore;

    public NotificationDependencies(Context context) {
        this.context = context;
        this.emitterStore = new NotificationEmitterDaoImpl();
    }
}
