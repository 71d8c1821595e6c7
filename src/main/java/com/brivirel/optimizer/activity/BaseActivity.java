/*
 * Refreshes the action bar menu whenever an EnabledEvent arrives, and installs a given Toolbar as
 * the support action bar.
 */
package com.brivirel.optimizer.activity;

import android.support.v7.widget.Toolbar;

import com.brivirel.optimizer.eventbus.EnabledEvent;

public class BaseActivity extends BaseActivity2 {

    public void onEvent(EnabledEvent event) {
        supportInvalidateOptionsMenu();
    }

    protected void setToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }
}
