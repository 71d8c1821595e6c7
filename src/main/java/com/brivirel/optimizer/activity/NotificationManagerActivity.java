/*
 * Loads stored notifications, attaches each one's cached data by id, and lists them with
 * swipe-to-dismiss. While the screen exists it listens on the event bus and moves each incoming
 * notification to the top. Every change refreshes the empty text and the clean-all button.
 */
package com.brivirel.optimizer.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.adapter.NotificationManagerAdapter;
import com.brivirel.optimizer.database.NotificationRepository;
import com.brivirel.optimizer.eventbus.EventBusHolder;
import com.brivirel.optimizer.eventbus.NotificationEvent;
import com.brivirel.optimizer.model.OptiNotification;
import com.brivirel.optimizer.notification.NotificationCache;

import java.util.List;

/**
 * The hidden notifications, newest first: a tap opens one, a swipe dismisses it, and "clean all"
 * empties the list.
 */
public class NotificationManagerActivity extends AppCompatActivity implements NotificationManagerAdapter.DataChangeListener {

    @InjectView(R.id.recycler_view) RecyclerView mRecyclerView;
    @InjectView(R.id.clean_all) Button mCleanAll;
    @InjectView(R.id.no_hidden_text) TextView mNoHiddenText;

    NotificationManagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_manager);
        ButterKnife.inject(this);

        // The list goes to the adapter, whose notifications field this class also edits directly.
        List<OptiNotification> notifications = new NotificationRepository().getAll();
        for (OptiNotification notification : notifications) {
            notification.setDataHolder(NotificationCache.getInstance().get(notification.getId()));
        }
        adapter = new NotificationManagerAdapter(this, notifications, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        // Zero drag directions and onMove returning false turn off reordering; a left or right
        // swipe removes that row through the adapter.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                adapter.removeAt(viewHolder.getAdapterPosition());
            }
        }).attachToRecyclerView(mRecyclerView);
        onDataChanged();
        // Registered only after the adapter exists, since events read it.
        EventBusHolder.getInstance().register(this);
    }

    public void onEventMainThread(NotificationEvent event) {
        OptiNotification notification = event.getNotification();
        // Removes at most the first entry with the same id, then inserts the new one at index 0.
        // For example, [A, B, C] with an event for B becomes [B, A, C], and a new id D gives [D,
        // A, B, C].
        for (int i = 0; i < adapter.notifications.size(); i++) {
            if (adapter.notifications.get(i).getId().equals(notification.getId())) {
                adapter.notifications.remove(i);
                break;
            }
        }
        adapter.notifications.add(0, notification);
        adapter.notifyDataSetChanged();
        onDataChanged();
    }

    @Override
    public void onDataChanged() {
        // An empty list shows the placeholder text and disables clean all.
        boolean empty = adapter.getItemCount() == 0;
        mNoHiddenText.setVisibility(empty ? View.VISIBLE : View.GONE);
        mCleanAll.setEnabled(!empty);
    }

    @OnClick(R.id.clean_all)
    void cleanAll() {
        // Deletes the stored rows first, then clears the shown list to match.
        new NotificationRepository().deleteAll();
        adapter.notifications.clear();
        adapter.notifyDataSetChanged();
        onDataChanged();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops further events from touching the list during teardown.
        EventBusHolder.getInstance().unregister(this);
        super.onDestroy();
        ButterKnife.reset(this);
    }
}
