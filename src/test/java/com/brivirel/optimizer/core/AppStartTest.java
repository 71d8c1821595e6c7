/*
 * Checks the state the application leaves after start-up: it is the app's own Application class
 * and its shared instance, the image loader and database manager are set up, and preferences show
 * a first launch with the ad-removal purchase unset.
 */
package com.brivirel.optimizer.core;

import android.content.Context;

import com.brivirel.optimizer.OptiApp;
import com.brivirel.optimizer.database.DatabaseManager;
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
        // The database manager was given a context during application start-up.
        assertNotNull(DatabaseManager.getInstance().context);
        assertTrue(AppPreferences.getInstance().isFirstLaunch());
        assertFalse(AppPreferences.getInstance().isAdsRemovePurchased());
    }
}
