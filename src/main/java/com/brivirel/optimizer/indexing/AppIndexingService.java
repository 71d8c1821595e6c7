/*
 * Background service that re-indexes every suggestion on its worker thread for each intent it
 * receives, without reading the intent's contents.
 */
package com.brivirel.optimizer.indexing;

import android.app.IntentService;
import android.content.Intent;

public class AppIndexingService extends IntentService {

    public AppIndexingService() {
        super("AppIndexingService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        AppIndexer indexer = new AppIndexer(this);
        indexer.indexAll();
    }
}
