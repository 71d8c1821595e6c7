/*
 * Supplies the process list widget's collection with a new ProcessesRemoteViewsFactory bound to
 * this service.
 */
package com.brivirel.optimizer.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class ProcessesViewService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return (new ProcessesRemoteViewsFactory(this));
    }
}
