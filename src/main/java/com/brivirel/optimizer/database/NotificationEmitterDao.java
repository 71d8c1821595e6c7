/*
 * Contract for apps that post notifications, each with a stored silent flag. It covers bulk and
 * single saves, a full listing, lookup by package and deletion.
 */
package com.brivirel.optimizer.database;

import com.brivirel.optimizer.model.NotificationEmitter;

import java.util.List;

public interface NotificationEmitterDao {
    void saveAll(List<NotificationEmitter> notificationEmitterList);

    List<NotificationEmitter> getAll();

    void save(NotificationEmitter notificationEmitter);

    NotificationEmitter findByPackageName(String packageName);

    void delete(NotificationEmitter notificationEmitter);
}
