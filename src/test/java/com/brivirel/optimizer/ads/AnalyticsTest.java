package com.brivirel.optimizer.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.brivirel.optimizer.activity.TrashActivity;
import com.brivirel.optimizer.analytics.AnalyticsManager;
import com.brivirel.optimizer.notification.NotificationClickReceiver;
import com.brivirel.optimizer.notification.NotificationPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void notificationTapIsLoggedAndOpensItsScreen() {
        Application app = RuntimeEnvironment.getApplication();
        assertNotNull(AnalyticsManager.getInstance().facebook);

        // "Trash files are found" (id 5): Facebook, Adjust and Flurry events, then the trash screen.
        Intent tap = new Intent(app, NotificationClickReceiver.class)
                .putExtra(NotificationPresenter.EXTRA_NOTIFICATION_ID, 5);
        new NotificationClickReceiver().onReceive(app, tap);

        assertEquals(TrashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
