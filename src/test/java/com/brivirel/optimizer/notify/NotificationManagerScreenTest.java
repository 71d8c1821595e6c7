/*
 * Exercises the screen that lists apps under a not-silent header and a silent header, with a
 * checkbox for each app, plus its hiding switch and permission card. setUp stores two apps with
 * emitter records, one on each side. open() starts the activity, waits for its background load
 * task, drains the main looper and lays the list out so rows can be read. Rows run in order:
 * header, its apps, the next header, its apps.
 */
package com.brivirel.optimizer.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.TextView;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.activity.GuideActivity;
import com.brivirel.optimizer.activity.NotificationEmitterActivity;
import com.brivirel.optimizer.appmanager.AppItem;
import com.brivirel.optimizer.database.AppItemDaoImpl;
import com.brivirel.optimizer.database.NotificationEmitterDaoImpl;
import com.brivirel.optimizer.model.NotificationEmitter;
import com.brivirel.optimizer.settings.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NotificationManagerScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        new AppItemDaoImpl().save(new AppItem("com.example.chat", "Chat", false));
        new AppItemDaoImpl().save(new AppItem("com.example.mail", "Mail", false));
        new NotificationEmitterDaoImpl().save(new NotificationEmitter("com.example.chat", false));
        new NotificationEmitterDaoImpl().save(new NotificationEmitter("com.example.mail", true));
    }

    /**
     * loadTask is private, so it is read by reflection. Waiting on it and then idling the main
     * looper lets results posted back to the main thread fill the adapter before layout. The exact
     * 480x1600 measure gives enough height for every row to be bound.
     */
    private RecyclerView open(ActivityController<NotificationEmitterActivity> controller) throws Exception {
        NotificationEmitterActivity activity = controller.setup().get();
        activity.findViewById(R.id.recycler_view);
        java.lang.reflect.Field f = NotificationEmitterActivity.class.getDeclaredField("loadTask");
        f.setAccessible(true);
        ((bolts.Task<?>) f.get(activity)).waitForCompletion(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    /**
     * Header rows have tv_header and app rows do not, so this returns the header text when it
     * exists and the app name otherwise. The position must already be bound, or the holder lookup
     * returns null.
     */
    private static String rowText(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        TextView header = row.findViewById(R.id.tv_header);
        return header != null ? header.getText().toString()
                : ((TextView) row.findViewById(R.id.tv_notification_emitter)).getText().toString();
    }

    @Test
    public void appsStandUnderTheirHeadersAndACheckboxMovesAndStoresThem() throws Exception {
        RecyclerView list = open(Robolectric.buildActivity(NotificationEmitterActivity.class));
        // The four rows are: not-silent header, Chat, silent header, Mail.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(app.getString(R.string.not_silent), rowText(list, 0));
        assertEquals("Chat", rowText(list, 1));
        assertEquals(app.getString(R.string.silent), rowText(list, 2));
        assertEquals("Mail", rowText(list, 3));

        CheckBox chat = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cb_lock);
        // In this screen a checked box marks a not-silent app. Clicking it stores that app as
        // silent straight away.
        assertTrue(chat.isChecked());
        chat.performClick();
        assertTrue(new NotificationEmitterDaoImpl().findByPackageName("com.example.chat").isSilent());

        // A second activity reloads from the store. The not-silent section now shows the no-apps
        // row at position 1, and both apps sit under the silent header at positions 3 and 4.
        list = open(Robolectric.buildActivity(NotificationEmitterActivity.class));
        assertEquals(app.getString(R.string.no_apps), rowText(list, 1));
        assertEquals("Chat", rowText(list, 3));
        assertEquals("Mail", rowText(list, 4));
    }

    @Test
    public void theSwitchStoresHidingAndThePermissionCardOpensSettingsAndGuide() throws Exception {
        NotificationEmitterActivity activity = Robolectric.buildActivity(NotificationEmitterActivity.class).setup().get();
        Switch hide = activity.findViewById(R.id.block_emitter);
        // Aggregation starts off in a fresh test, so the switch is unchecked until it is clicked.
        assertFalse(hide.isChecked());
        hide.performClick();
        assertTrue(AppPreferences.getInstance().isNotificationAggregationEnabled());

        // The permission card is visible in this setup. Its OK button opens the listener settings
        // at once, and the guide screen only later.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_permission_container).getVisibility());
        Clicks.click(activity.findViewById(R.id.btn_ok));
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());
        Intent guide = null;
        // The guide launch comes after a delay. The loop polls up to 100 times at 100 ms, about
        // ten seconds, idling the main looper each round. If the guide never starts, guide stays
        // null and the final line throws.
        for (int i = 0; i < 100 && guide == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            guide = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
    }
}
