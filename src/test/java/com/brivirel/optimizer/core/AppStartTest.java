package com.brivirel.optimizer.core;

import android.content.Context;

import com.brivirel.optimizer.OptiApp;
import com.brivirel.optimizer.database.DatabaseManager;
import com.brivirel.optimizer.database.NotificationEmitterDao;
import com.brivirel.optimizer.database.NotificationEmitterDaoImpl;
import com.brivirel.optimizer.eventbus.EventBusHolder;
import com.brivirel.optimizer.eventbus.FlagEvent;
import com.brivirel.optimizer.model.NotificationEmitter;
import com.brivirel.optimizer.settings.AppPreferences;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsOfflineWithItsSharedParts() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof OptiApp);
        assertSame(app, OptiApp.getInstance());
        assertTrue(ImageLoader.getInstance().isInited());
        assertNotNull(DatabaseManager.getInstance().context);
        assertTrue(AppPreferences.getInstance().isFirstLaunch());
        assertFalse(AppPreferences.getInstance().isAdsRemovePurchased());
    }

    public static class FlagSubscriber {
        FlagEvent received;

        public void onEvent(FlagEvent event) {
            received = event;
        }
    }

    @Test
    public void eventBusDeliversPostedEvent() {
        FlagSubscriber subscriber = new FlagSubscriber();
        EventBusHolder.getInstance().register(subscriber);
        FlagEvent event = new FlagEvent(true);
        EventBusHolder.getInstance().post(event);
        EventBusHolder.getInstance().unregister(subscriber);
        assertSame(event, subscriber.received);
    }

    @Test
    public void notificationEmitterRowIsStoredAndReadBack() {
        NotificationEmitterDao dao = new NotificationEmitterDaoImpl();
        NotificationEmitter emitter = new NotificationEmitter();
        emitter.setPackageName("com.example.chat");
        emitter.setSilent(true);
        dao.save(emitter);
        NotificationEmitter read = dao.findByPackageName("com.example.chat");
        assertNotNull(read);
        assertTrue(read.isSilent());
    }
}
