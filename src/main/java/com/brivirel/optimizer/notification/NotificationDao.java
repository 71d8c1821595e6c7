package com.brivirel.optimizer.notification;

import com.brivirel.optimizer.model.OptiNotification;

import nl.qbusict.cupboard.Cupboard;
import nl.qbusict.cupboard.convert.ReflectiveEntityConverter;

public final class NotificationDao extends ReflectiveEntityConverter<OptiNotification> {

    public NotificationDao(Cupboard cupboard, Class<OptiNotification> entityClass) {
        super(cupboard, entityClass);
    }
}
