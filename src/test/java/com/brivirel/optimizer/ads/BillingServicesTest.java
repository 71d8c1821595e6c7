/*
 * Runs the two billing-backed services under Robolectric and checks how each ends. With no billing
 * binding registered, the premium service stops itself and logs that IAB is unavailable. A proxied
 * billing interface answers every call with an empty purchase list, and the adjust service then
 * makes a single subscriptions query, stops, and schedules no alarm.
 */
package com.brivirel.optimizer.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.os.Looper;

import com.android.vending.billing.IInAppBillingService;
import com.brivirel.b.adjust.AdjustService;
import com.brivirel.subs.PremiumService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingServicesTest {

    @Test
    public void premiumServiceStopsWithoutPlayBilling() {
        PremiumService service = Robolectric.buildService(PremiumService.class).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(ShadowLog.getLogsForTag("Billing").stream().anyMatch(log -> log.msg.equals("PremiumService: IAB is not available")));
    }

    @Test
    public void adjustServiceAsksPlayBillingForSubscriptionsAndStopsWithNoneToPost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> asked = new ArrayList<>();
        // Every call returns response code 0 with an empty purchase list. It records the method
        // name with the third argument, which for getPurchases is the item type.
        IInAppBillingService play = (IInAppBillingService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IInAppBillingService.class}, (proxy, method, args) -> {
                    Bundle owned = new Bundle();
                    owned.putInt("RESPONSE_CODE", 0);
                    owned.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
                    asked.add(method.getName() + " " + args[2]);
                    return owned;
                });
        // Returning the proxy from queryLocalInterface lets the AIDL Stub.asInterface hand it over
        // directly, so no parcel transactions happen.
        Binder binder = new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return play;
            }
        };
        // This intent must match the one the service binds with, action and package both, for
        // Robolectric to deliver the binder.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "InAppBillingService"), binder);

        AdjustService service = Robolectric.buildService(AdjustService.class).create().startCommand(0, 1).get();
        // The bind callback and the stop land on the main looper after background work, so the
        // loop idles it every 20 ms for up to 10 seconds of wall time.
        long end = System.currentTimeMillis() + 10000;
        while (!shadowOf(service).isStoppedBySelf() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
        // Exactly one query, for subscriptions; a second call or another type would change the
        // list.
        assertEquals(Arrays.asList("getPurchases subs"), asked);
        // With nothing to post, no alarm is left to retry later.
        assertNull(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm());
    }
}
