/*
 * Reads the device's owned Play subscriptions through the in-app billing service and posts them to
 * the backend through ApiClient, along with device and configuration parameters. onStartCommand
 * binds to the billing service, and onServiceConnected then runs postSubscriptions on an IO
 * thread. The upload is skipped when a hash of both payloads matches the stored one. A start that
 * arrives while binding is ignored, and one that arrives while posting sets repeatRequested so the
 * post runs once more. If the final post fails, retryPost schedules a new start through
 * AlarmManager with a growing delay, and the service stops itself when the chain ends.
 */
package com.brivirel.b.adjust;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.brivirel.billing.BillingConfig;
import com.brivirel.billing.core.ApiClient;
import com.brivirel.billing.core.BillingManager;
import com.brivirel.billing.subs.Purchase;
import com.brivirel.billing.util.HashUtils;
import com.brivirel.billing.util.Logger;
import com.brivirel.billing.util.Preferences;

import io.reactivex.Maybe;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdjustService extends Service {

    /**
     * Set from onServiceConnected until an unbind or a disconnect; onStartCommand reads a non-null
     * value as a post in progress.
     */
    private IInAppBillingService billingService;
    /**
     * Retry counter read from the start intent's extra; retryPost schedules no further start once
     * it reaches 7.
     */
    private int attempt;
    /**
     * True from a bind request until onServiceConnected, so repeated starts do not bind twice.
     */
    private boolean connecting;
    /**
     * Set by a start that arrives mid-post, then read and cleared by repeatUntil on the IO thread.
     */
    private boolean repeatRequested;
    /**
     * Holds the posting chain so onDestroy can dispose it.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Schedules a one-shot start of this service after the given number of milliseconds, carrying
     * the next attempt number. The fixed request code with FLAG_UPDATE_CURRENT reuses one
     * PendingIntent, so a newer schedule replaces an earlier alarm instead of adding a second one.
     */
    private static void scheduleRetry(Context context, int after, int attempt) {
        Intent t = new Intent(context, AdjustService.class);
        t.putExtra("attempt", attempt);
        PendingIntent startServicePendingIntent = PendingIntent.getService(context, 666, t, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager am = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        // RTC uses wall-clock time and does not wake the device, so the start can be delayed until
        // the device is awake.
        am.set(AlarmManager.RTC, System.currentTimeMillis() + after, startServicePendingIntent);
        Logger.debug("Posting of subscriptions to the server is scheduled(%dms,  attempt=%d)", after, attempt);
    }

    ServiceConnection billingConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.debug("Service is unbound from IAB");
            // Clearing the reference makes the next onStartCommand bind again instead of
            // requesting a repeat.
            billingService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.debug("Service is bound to IAB");
            connecting = false;
            billingService = IInAppBillingService.Stub.asInterface(service);
            // Posting begins only here, once the binder exists, because loadPurchases calls it
            // directly.
            postSubscriptions();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug("%s : onStartCommand", AdjustService.class.getSimpleName());
        // On a sticky restart the intent is null, and the previous attempt value is kept.
        if (intent != null) {
            attempt = intent.getIntExtra("attempt", 0);
        }
        // A bind is already pending and its callback will post, so this start adds nothing.
        if (connecting) {
            Logger.debug("Service is already connecting to IAB");
            return START_STICKY;
        }
        // Being bound means a post is running; instead of binding again, this asks repeatUntil for
        // one more pass.
        if (billingService != null) {
            repeatRequested = true;
            Logger.debug("Service is already posting data. Repeat is scheduled.");
            return START_STICKY;
        }
        // If bindService throws, nothing can be posted and the service stops.
        if (bindToBilling()) {
            connecting = true;
        } else {
            stopSelf();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Logger.debug("%s : onDestroy", AdjustService.class.getSimpleName());
        // Disposing ends the posting chain so it no longer reaches the billing binder after the
        // unbind below.
        disposables.dispose();
        if (billingService != null) {
            unbindFromBilling();
        }
        super.onDestroy();
    }

    private boolean bindToBilling() {
        try {
            Logger.debug("Binding to IAB...");
            // The explicit package targets the Play Store billing service; Android 5 and later
            // reject implicit service intents.
            Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            serviceIntent.setPackage("com.android.vending");
            bindService(serviceIntent, billingConnection, BIND_AUTO_CREATE);
            return true;
        } catch (Exception e) {
            Logger.error("Binding to IAB is failed");
            return false;
        }
    }

    private void unbindFromBilling() {
        try {
            // unbindService throws IllegalArgumentException for a connection that is not
            // registered; the exception is logged and the reference is still cleared.
            unbindService(billingConnection);
        } catch (Exception e) {
            Logger.exception(e);
        }


        billingService = null;
        Logger.debug("Unbinding from IAB...");

    }

    /**
     * Each pass runs the whole load-hash-post body. It emits true on a successful response and
     * false on a failed one or on any exception (onErrorReturnItem). It completes empty when there
     * is nothing to post or the data are unchanged.
     */
    private void postSubscriptions() {
        Disposable disposable =
                Maybe.create((MaybeOnSubscribe<Boolean>) emitter -> {
                    List<Purchase> purchases = loadPurchases();
                    if (purchases != null && !purchases.isEmpty()) {
                        DeviceInfo info = new DeviceInfo(this);
                        String paramsJson = buildAdjustParams(info);
                        String purchasesJson = buildPurchasesJson(purchases);
                        // Two hashes are concatenated, so a change in either the device parameters
                        // or the purchase list triggers a new post.
                        String hash = HashUtils.hash(paramsJson) + HashUtils.hash(purchasesJson);
                        String og = Preferences.getInstance().getAdjustDataHash();
                        // Completing empty on a match gives neither success nor failure, so no
                        // retry is scheduled.
                        if (og != null && og.equals(hash)) {
                            Logger.debug("Adjust data posting is skipped. Data is not changed.");
                            emitter.onComplete();
                        } else {
                            Response response = ApiClient.getInstance().postAdjustData(purchasesJson, paramsJson);
                            if (response != null && response.isSuccessful()) {
                                Logger.debug("ADJUST DATA IS SENT");
                                // The hash is stored only after a successful response, so a failed
                                // post is attempted again next time even if the data have not
                                // changed.
                                Preferences.getInstance().setAdjustDataHash(hash);
                                emitter.onSuccess(true);
                            } else {
                                Logger.debug("ADJUST DATA IS FAILED");
                                emitter.onSuccess(false);
                            }
                        }
                    } else {
                        Logger.warn("No subscriptions to post");
                        emitter.onComplete();
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .onErrorReturnItem(false)
                        .repeatUntil(() -> {
                            if (repeatRequested) {
                                repeatRequested = false;
                                Logger.debug("Repeat data posting");
                                return false;
                            } else {
                                return true;
                            }
                        })
                        .lastElement()
                        .filter((Predicate<Boolean>) t -> !t)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSuccess(t -> {
                            Logger.debug("Adjust data posting is failed");
                            retryPost();
                        })
                        .doFinally((Action) this::stopSelf)
                        .subscribe();
        disposables.add(disposable);
    }

    private List<Purchase> loadPurchases() throws RemoteException {
        // A RESPONSE_CODE of zero is the success case. Any other code, or an empty data list,
        // returns null, which postSubscriptions treats as nothing to post. Entries that
        // Purchase.fromJson cannot parse are dropped.
        Bundle ownedItems = billingService.getPurchases(3, getPackageName(), "subs", null);
        int response = ownedItems.getInt("RESPONSE_CODE");
        if (response == 0) {
            ArrayList<String> purchasesDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            if (purchasesDataList != null && !purchasesDataList.isEmpty()) {
                List<Purchase> purchaseList = new LinkedList<>();
                for (String purchaseData : purchasesDataList) {
                    Purchase purchase = Purchase.fromJson(purchaseData);
                    if (purchase != null) {
                        purchaseList.add(purchase);
                    }
                }
                return purchaseList;
            } else {
                Logger.debug("Purchases list is empty");
            }
        } else {
            Logger.debug("Failed to get list of purchases");
        }
        return null;
    }

    private String buildAdjustParams(DeviceInfo info) throws JSONException {
        BillingConfig config = BillingManager.getInstance().getConfig();
        JSONObject json = new JSONObject();
        json.put("gps_adid", info.getGpsAdid());
        json.put("fb_id", info.getFbId());
        // Inverts the limit-ad-tracking flag: 1 when tracking is not limited, 0 when it is.
        json.put("tracking_enabled", info.isLimitAdTracking() ? 0 : 1);
        json.put("bundle_id", info.getBundleId());
        json.put("app_version", info.getAppVersion());
        json.put("app_version_short", info.getAppVersion());
        json.put("device_type", info.getDeviceType());
        json.put("device_name", info.getDeviceName());
        json.put("os_name", info.getOsName());
        json.put("os_version", info.getOsVersion());
        json.put("language", info.getLanguage());
        json.put("country", info.getCountry());
        json.put("hardware_name", info.getHardwareName());
        json.put("cpu_type", info.getCpuType());
        json.put("android_uuid", info.getAndroidUuid());
        json.put("adjust_client_sdk", info.getAdjustClientSdk());
        json.put("adjust_subscription_version", info.getAdjustSubscriptionVersion());
        json.put("app_token", config.getAdjustAppToken());
        // The environment string follows the config's sandbox flag.
        json.put("environment", config.isSandbox() ? "sandbox" : "production");
        json.put("ldtrackid", Preferences.getInstance().getLdTrackId());
        return json.toString();
    }

    private String buildPurchasesJson(List<Purchase> purchases) throws JSONException {
        JSONArray json = new JSONArray();
        // Only token, product id and order id are sent, in the order the billing service returned
        // them; that order also feeds the change hash.
        for (Purchase purchase : purchases) {
            JSONObject p = new JSONObject();
            p.put("purchaseToken", purchase.getPurchaseToken());
            p.put("productId", purchase.getProductId());
            p.put("orderId", purchase.getOrderId());
            json.put(p);
        }
        return json.toString();
    }

    private void retryPost() {
        // The delay grows linearly. Attempt 0 schedules attempt 1 after 5000 ms, and attempt 6
        // schedules attempt 7 after 35000 ms. At attempt 7 nothing more is scheduled.
        if (attempt < 7) {
            scheduleRetry(this, (attempt + 1) * 5000, attempt + 1);
        }
    }
}
