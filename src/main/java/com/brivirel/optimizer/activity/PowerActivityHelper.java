/*
 * Tracks whether external power is connected and starts the night-stand service on request. The
 * constructor registers on the event bus and reads the current power state, and each FlagEvent
 * updates it afterwards. release must be called to unregister and drop the context.
 */
package com.brivirel.optimizer.activity;

import android.content.Context;
import android.content.Intent;

import com.brivirel.optimizer.battery.NightStandIntentService;
import com.brivirel.optimizer.eventbus.EventBusHolder;
import com.brivirel.optimizer.eventbus.FlagEvent;
import com.brivirel.optimizer.util.BatteryUtils;

import java.lang.ref.WeakReference;

import timber.log.Timber;

public final class PowerActivityHelper {
    public boolean powerConnected;
    /**
     * Weak, so the helper does not keep the context alive; startNightStand does nothing once it is
     * cleared or collected.
     */
    public WeakReference<Context> contextRef;

    public PowerActivityHelper(final Context context) {
        contextRef = new WeakReference<>(context);
        EventBusHolder.getInstance().register(this);
        powerConnected = BatteryUtils.isPowerConnected(context);
    }

    public final void onEvent(FlagEvent event) {
        powerConnected = event.enabled;
    }

    public final void startNightStand() {
        final Context context = contextRef.get();
        Timber.d("runNightStandScreen");
        if (context != null) {
            Timber.d("runNightStandScreen context != null");
            final Intent intent = new Intent(context, NightStandIntentService.class);
            intent.setAction("com.brivirel.optimizer.battery.NIGHT_STAND");
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startService(intent);
        }
    }

    /**
     * Starts the service without consulting powerConnected.
     */
    public final void onPowerConnected() {
        Timber.d("onPowerConndected");
        startNightStand();
    }

    public final void release() {
        contextRef.clear();
        EventBusHolder.getInstance().unregister(this);
    }
}
