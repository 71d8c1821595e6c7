/*
 * Lists auto-start apps in an enabled group and a disabled group. onViewCreated binds the views,
 * registers for events and sets up the adapter. It then syncs and reads the app store on a
 * background thread and fills the adapter's lists on the UI thread. Each ProgressEvent toggles one
 * row by position, and onDestroyView undoes the registration and the binding.
 */
package com.brivirel.optimizer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.adapter.AutoStartAdapter;
import com.brivirel.optimizer.autostart.AutoStartApp;
import com.brivirel.optimizer.autostart.AutoStartManager;
import com.brivirel.optimizer.eventbus.EventBusHolder;
import com.brivirel.optimizer.eventbus.ProgressEvent;

import java.util.List;
import java.util.concurrent.Callable;

import bolts.Continuation;
import bolts.Task;

public class MemoryAutoStartFragment extends Fragment {

    @InjectView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private AutoStartAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_memory_autostart, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // inject must run before mRecyclerView is used below, since it sets that field.
        ButterKnife.inject(this, view);
        EventBusHolder.getInstance().register(this);
        adapter = new AutoStartAdapter(getActivity());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);

        // The background work gets the application context rather than the activity.
        final Context context = getActivity().getApplicationContext();
        Task.callInBackground(new Callable<List<AutoStartApp>>() {
            @Override
            public List<AutoStartApp> call() {
                // Runs off the main thread; both syncApps and the store read happen here.
                AutoStartManager manager = new AutoStartManager(context);
                manager.syncApps();
                return manager.store.getWithAppNames();
            }
        }).continueWith(new Continuation<List<AutoStartApp>, Object>() {
            @Override
            public Object then(Task<List<AutoStartApp>> task) {
                // mRecyclerView is null once onDestroyView has reset the bindings, so results
                // arriving after the view is gone are dropped; a failed task is dropped the same
                // way, leaving the list as it was.
                if (mRecyclerView == null || task.isFaulted()) {
                    return null;
                }
                // Clearing first makes a repeated load replace the rows instead of adding to them.
                adapter.enabledApps.clear();
                adapter.disabledApps.clear();
                for (AutoStartApp app : task.getResult()) {
                    AutoStartAdapter.AutoStartEntry entry = new AutoStartAdapter.AutoStartEntry(app);
                    if (app.isDisabled()) {
                        adapter.disabledApps.add(entry);
                    } else {
                        adapter.enabledApps.add(entry);
                    }
                }
                // With no enabled app, the adapter's noAppsEntry is placed in that group instead
                // of leaving it empty.
                if (adapter.enabledApps.isEmpty()) {
                    adapter.enabledApps.add(adapter.noAppsEntry);
                }
                adapter.notifyDataSetChanged();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    public void onEvent(ProgressEvent event) {
        // event.value is taken as an adapter position: with 5 items, 0 to 4 are toggled, while 5
        // or -1 are ignored.
        if (event.value >= 0 && event.value < adapter.getItemCount()) {
            adapter.toggleDisabled(event.value);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters first, so no ProgressEvent arrives while the bindings are being reset.
        EventBusHolder.getInstance().unregister(this);
        super.onDestroyView();
        ButterKnife.reset(this);
    }
}
