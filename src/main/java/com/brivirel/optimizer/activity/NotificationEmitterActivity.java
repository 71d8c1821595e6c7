/*
 * Shows the apps that post notifications, loaded from the database on a background thread and
 * split by their silent flag into the adapter's two collections. A switch mirrors the aggregation
 * preference, a button opens the hidden-notification list, and a card asks for
 * notification-listener access whenever it is missing. Opening the screen also marks it as seen in
 * preferences.
 */
package com.brivirel.optimizer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.adapter.NotificationEmitterAdapter;
import com.brivirel.optimizer.database.NotificationEmitterDaoImpl;
import com.brivirel.optimizer.fragment.NotificationEmitterBlockFragment;
import com.brivirel.optimizer.model.NotificationEmitter;
import com.brivirel.optimizer.notification.NotificationHelper;
import com.brivirel.optimizer.settings.AppPreferences;

import java.util.List;
import java.util.concurrent.Callable;

import bolts.Continuation;
import bolts.Task;

/**
 * The notification manager: the apps that post notifications, in a not-silent and a silent
 * section, the switch that turns hiding on, and the card asking for notification access.
 */
public class NotificationEmitterActivity extends AppCompatActivity {

    @InjectView(R.id.block_emitter) Switch mSwitch;
    @InjectView(R.id.no_permission_container) View mNoPermissionContainer;
    @InjectView(R.id.shadow) View mShadow;
    @InjectView(R.id.recycler_view) RecyclerView mRecyclerView;

    NotificationEmitterAdapter adapter;
    Task<Object> loadTask;

    public static void start(Context context) {
        Intent intent = new Intent(context, NotificationEmitterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_emitter);
        ButterKnife.inject(this);
        AppPreferences.getInstance().setNotificationManagerSeen(true);

        // The saved value is applied before the listener is attached, so setting it does not write
        // the preference straight back.
        mSwitch.setChecked(AppPreferences.getInstance().isNotificationAggregationEnabled());
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppPreferences.getInstance().setNotificationAggregationEnabled(isChecked);
            }
        });
        findViewById(R.id.open_hidden).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NotificationEmitterActivity.this, NotificationManagerActivity.class));
            }
        });
        // On recreation the fragment manager restores the block fragment, so it is added only on a
        // fresh create, which avoids a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.block_fragment, new NotificationEmitterBlockFragment()).commit();
        }

        // The adapter is attached empty; rows arrive when the load below finishes.
        adapter = new NotificationEmitterAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);

        // The DAO query runs on a background thread and the continuation runs on the UI thread.
        // continueWith also runs after a failure, when getResult is null, so a failed load leaves
        // the list empty.
        loadTask = Task.callInBackground(new Callable<List<NotificationEmitter>>() {
            @Override
            public List<NotificationEmitter> call() {
                return new NotificationEmitterDaoImpl().getAll();
            }
        }).continueWith(new Continuation<List<NotificationEmitter>, Object>() {
            @Override
            public Object then(Task<List<NotificationEmitter>> task) {
                if (task.getResult() != null) {
                    showEmitters(task.getResult());
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Rebuilds both collections from scratch so repeated calls do not duplicate rows. For example,
     * three emitters with two silent put one row in silentEmitters and two in notSilentEmitters;
     * if all are silent, silentEmitters gets only the placeholder row.
     */
    private void showEmitters(List<NotificationEmitter> emitters) {
        adapter.silentEmitters.clear();
        adapter.notSilentEmitters.clear();
        // The adapter's sets are named the other way round: silentEmitters holds the apps that
        // are not silent (listed under the first header).
        for (NotificationEmitter emitter : emitters) {
            if (emitter.isSilent()) {
                adapter.notSilentEmitters.add(new NotificationEmitterAdapter.Row(emitter));
            } else {
                adapter.silentEmitters.add(new NotificationEmitterAdapter.Row(emitter));
            }
        }
        // Only this side gets a placeholder; an empty notSilentEmitters stays empty.
        if (adapter.silentEmitters.isEmpty()) {
            adapter.silentEmitters.add(adapter.placeholderRow);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so coming back from settings hides the card and shadow once
        // access is granted.
        boolean granted = NotificationManagerCompat.getEnabledListenerPackages(this).contains(getPackageName());
        mNoPermissionContainer.setVisibility(granted ? View.GONE : View.VISIBLE);
        mShadow.setVisibility(granted ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.enable_permission)
    void onEnablePermissonClick() {
        // Opens the system listener settings, then the notification-manager guide.
        NotificationHelper.openListenerSettings(this);
        GuideActivity.start(this, GuideActivity.OnboardingType.NOTIFICATION_MANAGER);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the view fields once the activity is destroyed.
        ButterKnife.reset(this);
    }
}
