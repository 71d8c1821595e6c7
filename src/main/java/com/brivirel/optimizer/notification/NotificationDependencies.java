package com.brivirel.optimizer.notification;

import android.content.Context;

import com.brivirel.optimizer.database.NotificationEmitterStore;
import com.brivirel.optimizer.database.NotificationEmitterStoreImpl;

public final class NotificationDependencies {
    public final Context context;
    public final NotificationEmitterStore preferences;

    public NotificationDependencies(Context context) {
        this.context = context;
        // Each instance builds its own store; nothing is shared between instances.
        this.preferences = new NotificationEmitterStoreImpl();
    }
}
