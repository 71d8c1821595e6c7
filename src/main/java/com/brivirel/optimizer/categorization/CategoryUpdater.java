/*
 * Starts a CategoriesProcessor on a Bolts background thread and returns without waiting for it.
 */
package com.brivirel.optimizer.categorization;

import android.content.Context;

import java.util.List;

import bolts.Task;

public final class CategoryUpdater {

    static void saveCategorizedApps(List list, Context context) {
        Task.callInBackground(new CategoriesProcessor(list, context));
    }
}
