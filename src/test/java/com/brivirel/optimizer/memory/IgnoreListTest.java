/*
 * Checks that an app on the memory ignore list is missing from the running-app list and returns
 * once the user removes it. The test runs one app, saves it through IgnoreAppDaoImpl and has
 * WhiteListFilter reload its ignore entries before ProcessLister is queried. It then goes from
 * SettingsActivity to MemoryIgnoreListActivity using the intent that the preference click started.
 */
package com.brivirel.optimizer.memory;

import android.content.Intent;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.activity.MemoryIgnoreListActivity;
import com.brivirel.optimizer.appmanager.AppScanner;
import com.brivirel.optimizer.database.IgnoreAppDaoImpl;
import com.brivirel.optimizer.settings.SettingsActivity;
import com.brivirel.optimizer.taskman.IgnoreApp;
import com.brivirel.optimizer.taskman.ProcessLister;
import com.brivirel.optimizer.taskman.WhiteListFilter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IgnoreListTest {
    @After
    public void tearDown() {
        Device.close();
    }


    @Test
    public void removeBringsTheAppBackToTheRunningList() throws Exception {
        Device.reset();
        Device.install("com.example.music", "Music", true);
        Device.run("com.example.music", 3001, 60);
        AppScanner.update(Device.context());
        new IgnoreAppDaoImpl().save(new IgnoreApp("com.example.music"));
        // The filter reloads the ignore entries after the save and before ProcessLister is asked,
        // so the ignored Music app drops out of the running list.
        WhiteListFilter.getInstance(Device.context()).loadIgnoreApps();
        assertTrue(new ProcessLister(Device.context()).getRunningApps(false).isEmpty());

        SettingsActivity settings = Device.open(SettingsActivity.class, null);
        // The first fragment of the settings screen is taken to be the preference fragment. The
        // cast fails if another fragment comes first.
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager().getFragments().get(0);
        fragment.findPreference("key_memory_ignore_list").performClick();
        // The preference click is checked by the intent it started. That same intent then opens
        // the ignore-list activity, so the activity receives whatever extras settings put on it.
        Intent entry = shadowOf(settings).getNextStartedActivity();
        assertEquals(MemoryIgnoreListActivity.class.getName(), entry.getComponent().getClassName());
        MemoryIgnoreListActivity activity = Device.open(MemoryIgnoreListActivity.class, entry);
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        Device.settle(new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() == 1;
            }
        });
        assertEquals("Music", ((TextView) list.getChildAt(0).findViewById(R.id.proc_name)).getText().toString());
        list.getChildAt(0).findViewById(R.id.btn_remove).performClick();
        Device.settle(new Callable<Boolean>() {
            public Boolean call() {
                // Removal must show in three places at once: the ignore table is empty, the
                // adapter is empty, and ProcessLister again lists Music as the single running app.
                return IgnoreAppDaoImpl.getAll().isEmpty() && list.getAdapter().getItemCount() == 0
                        && new ProcessLister(Device.context()).getRunningApps(false).size() == 1;
            }
        });
    }
}
