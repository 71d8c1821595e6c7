/*
 * Cupboard converter for OptiNotification that maps fields by reflection like its parent but
 * leaves out the field named mDataHolder.
 */
package com.brivirel.optimizer.notification;

import com.brivirel.optimizer.model.OptiNotification;

import java.lang.reflect.Field;

import nl.qbusict.cupboard.Cupboard;
import nl.qbusict.cupboard.convert.ReflectiveEntityConverter;

/**
 * Cupboard mapping of {@link OptiNotification}; the cached intents (mDataHolder) are not stored.
 */
public final class NotificationDao extends ReflectiveEntityConverter<OptiNotification> {

    public NotificationDao(Cupboard cupboard, Class<OptiNotification> entityClass) {
        super(cupboard, entityClass);
    }

    @Override
    protected boolean isIgnored(Field field) {
        // Matching is by exact field name, so renaming mDataHolder would make Cupboard try to map
        // it again.
        return "mDataHolder".equals(field.getName()) || super.isIgnored(field);
    }
}
