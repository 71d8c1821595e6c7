/*
 * Hosts the settings screen: a toolbar with an up arrow and a container holding
 * MainSettingsFragment, opened through start.
 */
package com.brivirel.optimizer.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.activity.BaseActivity;

public class SettingsActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.action_settings);
        setToolbar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Only on a fresh creation; after a restore the fragment manager has already re-added the
        // fragment, and replacing it again would discard its restored state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.settings_container, new MainSettingsFragment())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base activity's handleMenuItem goes first; the default handling runs only if it
        // returns false.
        return handleMenuItem(item) || super.onOptionsItemSelected(item);
    }
}
