/*
 * Verifies NotificationPresenter output. Each notification is posted, its RemoteViews content is
 * inflated into a FrameLayout, and its text views are read. The first test also sends each content
 * intent and checks which activity it starts. The second checks the RAM title formatting and that
 * types sharing a request code overwrite one another in the notification manager.
 */
package com.brivirel.optimizer.notify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.notification.NotificationPresenter;
import com.brivirel.optimizer.notification.NotificationPresenter.NotificationType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class AppNotificationsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void eachTypeShowsItsTextsAndItsTapOpensItsScreen() throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager shadow = shadowOf(manager);
        // Each row holds the enum name, the expected secondary text with the extra "Chess" filled
        // in, and the simple name of the activity a tap should open.
        String[][] cases = {
                {"NEW_GAME_INSTALLED", "Boost Chess for a smoother game", "GameBoostManageActivity"},
                {"APP_ADDED_TO_AUTOSTART", "Chess was added to autostart", "MemoryActivity"},
                {"POWER_CONSUMPTION_HIGH", "Some apps drain the battery", "BatteryActivity"},
                {"TRASH_CLEANED", "Chess of trash files were cleaned", "TrashActivity"},
                {"DEVICE_OPTIMIZED", "Your device runs at its best", "FastBoostActivity"}};
        for (String[] c : cases) {
            NotificationType type = NotificationType.valueOf(c[0]);
            new NotificationPresenter(app).show(type, NotificationPresenter.createExtras("Chess"));
            // Notifications are looked up by the type's requestCode, which serves as the
            // notification id.
            Notification notification = shadow.getNotification(type.requestCode);
            // RemoteViews.apply inflates the content view so its text can be read like a normal
            // view.
            View view = notification.contentView.apply(app, new FrameLayout(app));
            assertEquals(c[1], text(view, R.id.tv_notification_secondary));

            notification.contentIntent.send();
            // Sending the PendingIntent queues the start. Idling the main looper lets it reach the
            // application shadow.
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(app).getNextStartedActivity();
            // The enum name is the failure message, so a mismatch names the type that failed.
            assertEquals(c[0], "com.brivirel.optimizer.activity." + c[2], started.getComponent().getClassName());
            if (type == NotificationType.APP_ADDED_TO_AUTOSTART) {
                // The autostart notification must also carry EXTRA_START_PAGE set to 1. The 0
                // default would show a missing extra.
                assertEquals(1, started.getIntExtra(NotificationPresenter.EXTRA_START_PAGE, 0));
            }
        }
    }

    @Test
    public void ramTitleCarriesThePercentAndTypesSharingACodeReplaceEachOther() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager shadow = shadowOf(manager);
        // Even with null extras, the RAM title is formatted with 70%.
        new NotificationPresenter(app).show(NotificationType.RAM_CONSUMPTION, null);
        View view = shadow.getNotification(NotificationType.RAM_CONSUMPTION.requestCode).contentView.apply(app, new FrameLayout(app));
        assertEquals(app.getString(R.string.n_t_ram_consumption, "70%"), text(view, R.id.tv_notification_primary));

        new NotificationPresenter(app).show(NotificationType.ENERGY_UNDER_10, null);
        new NotificationPresenter(app).show(NotificationType.BATTERY_IS_FULL, null);
        // Id 0 now shows the battery-full title, so BATTERY_IS_FULL replaced ENERGY_UNDER_10 under
        // the same code.
        view = shadow.getNotification(0).contentView.apply(app, new FrameLayout(app));
        assertEquals(app.getString(R.string.n_t_battery_is_full), text(view, R.id.tv_notification_primary));
        // Two notifications remain: the RAM one and a single id-0 one.
        assertEquals(2, shadow.size());
    }
}
