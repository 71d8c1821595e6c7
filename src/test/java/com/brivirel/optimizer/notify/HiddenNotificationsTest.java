/*
 * Feeds hand-built status-bar notifications straight into the listener service and checks what the
 * hiding feature stores, shows and opens. setUp marks one package silent and one not, turns
 * aggregation on and creates the service. Each test posts through post() and then reads the
 * repository, the shadow notification manager, or the list in the notification manager activity.
 * The activity is built after posting, so its list starts from what the repository already holds.
 */
package com.brivirel.optimizer.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.activity.NotificationManagerActivity;
import com.brivirel.optimizer.database.NotificationEmitterDaoImpl;
import com.brivirel.optimizer.database.NotificationRepository;
import com.brivirel.optimizer.model.NotificationEmitter;
import com.brivirel.optimizer.model.OptiNotification;
import com.brivirel.optimizer.notification.OptiNotificationListenerService;
import com.brivirel.optimizer.settings.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HiddenNotificationsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A fresh service is created in setUp for each test, and post() calls its onNotificationPosted
     * callback directly.
     */
    private OptiNotificationListenerService service;

    @Before
    public void setUp() {
        // chat is silent and mail is not. The tests expect only chat's notifications to be stored.
        new NotificationEmitterDaoImpl().save(new NotificationEmitter("com.example.chat", true));
        new NotificationEmitterDaoImpl().save(new NotificationEmitter("com.example.mail", false));
        AppPreferences.getInstance().setNotificationAggregationEnabled(true);
        service = Robolectric.buildService(OptiNotificationListenerService.class).create().get();
    }

    /**
     * Builds a notification whose content and delete PendingIntents use id as their request code,
     * so different ids give distinct intents. The post time is the current time plus id, so ids 1
     * and 2 give 2 a later time than 1. The newest-first test relies on that ordering.
     */
    private StatusBarNotification post(String pkg, int id, String title, Intent open) {
        Notification n = new NotificationCompat.Builder(app, "test")
                .setSmallIcon(R.drawable.ic_statusbar)
                .setContentTitle(title).setContentText("See you at noon")
                .setContentIntent(PendingIntent.getActivity(app, id, open, PendingIntent.FLAG_IMMUTABLE))
                .setDeleteIntent(PendingIntent.getBroadcast(app, id, new Intent("test.DISMISSED"), PendingIntent.FLAG_IMMUTABLE))
                .build();
        StatusBarNotification sbn = new StatusBarNotification(pkg, pkg, id, null, Process.myUid(), 0, n,
                Process.myUserHandle(), null, System.currentTimeMillis() + id);
        service.onNotificationPosted(sbn);
        return sbn;
    }

    @Test
    public void aSilencedAppsNotificationIsStoredAnnouncedListedAndOpened() {
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("https://chat.example.com/lunch"));
        post("com.example.chat", 7, "Lunch", open);
        post("com.example.mail", 8, "Invoice", open);

        // Of the two posts, only the silent app's Lunch notification is stored.
        List<OptiNotification> stored = new NotificationRepository().getAll();
        assertEquals(1, stored.size());
        assertEquals("Lunch", stored.get(0).getTitle());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // After the silent post, the shadow notification manager is expected to hold exactly one
        // notification.
        assertEquals(1, shadowOf(manager).size());

        NotificationManagerActivity activity = Robolectric.buildActivity(NotificationManagerActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The measure and layout calls give the RecyclerView a size so that it binds view holders.
        // Without them, the holder lookup for position 0 would find nothing to click.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(1, list.getAdapter().getItemCount());
        // Clicking the row is expected to launch the stored content intent, remove the entry from
        // the repository and reveal the empty text.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        // The started activity carries the same data URI that was wrapped in the content
        // PendingIntent.
        assertEquals(open.getData(), started.getData());
        assertEquals(0, new NotificationRepository().getAll().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_hidden_text).getVisibility());
    }

    @Test
    public void newestFirstAndCleanAllEmptiesTheList() throws Exception {
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("https://chat.example.com/"));
        post("com.example.chat", 1, "First", open);
        post("com.example.chat", 2, "Second", open);

        NotificationManagerActivity activity = Robolectric.buildActivity(NotificationManagerActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        // Second comes back first from the repository because its post time is later (the +id in
        // post()).
        assertEquals("Second", new NotificationRepository().getAll().get(0).getTitle());
        assertEquals(View.GONE, activity.findViewById(R.id.no_hidden_text).getVisibility());
        // The click goes through Clicks so the shared debounce flag cannot swallow it.
        Clicks.click(activity.findViewById(R.id.clean_all));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, new NotificationRepository().getAll().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_hidden_text).getVisibility());
    }

    @Test
    public void nothingIsHiddenWhileAggregationIsOff() {
        // Aggregation is switched off after setUp but before the post, so the service receives the
        // notification while the feature is disabled.
        AppPreferences.getInstance().setNotificationAggregationEnabled(false);
        post("com.example.chat", 3, "Lunch", new Intent(Intent.ACTION_VIEW));
        assertTrue(new NotificationRepository().getAll().isEmpty());
    }
}
