/*
 * Lists the ignored apps. onCreate sets up the toolbar with an up button and attaches a
 * RecyclerView with an empty adapter. It then loads every ignored app with its name from the
 * database on the calling thread and swaps that list into the adapter. The up button returns
 * through Navigation.navigateUp.
 */
package com.brivirel.optimizer.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.adapter.MemoryIgnoreListAdapter;
import com.brivirel.optimizer.database.IgnoreAppDaoImpl;
import com.brivirel.optimizer.taskman.IgnoreApp;
import com.brivirel.optimizer.util.Navigation;

import java.util.ArrayList;
import java.util.List;

public class MemoryIgnoreListActivity extends BaseActivity {

    private MemoryIgnoreListAdapter adapter;

    @InjectView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory_ignore_list);
        ButterKnife.inject(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.memory_ignore_screen_title);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null, so the up-button setup is guarded.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        // The adapter starts empty so the RecyclerView has an adapter before the data is read.
        adapter = new MemoryIgnoreListAdapter(new ArrayList<IgnoreApp>());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        IgnoreAppDaoImpl ignoreDao = new IgnoreAppDaoImpl();
        // The query runs on the main thread during onCreate, so a large table delays the first
        // frame.
        List<IgnoreApp> ignoreApps = ignoreDao.getAllWithNames();
        adapter.ignoredApps.clear();
        // Replacing the field, rather than filling the old list, leaves the adapter holding the
        // DAO's list. notifyDataSetChanged makes the view rebind every row.
        adapter.ignoredApps = ignoreApps;
        adapter.notifyDataSetChanged();
    }

    // Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu resource is inflated, so onOptionsItemSelected sees only the home item and any
        // items added elsewhere.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                Navigation.navigateUp(this);
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
}
