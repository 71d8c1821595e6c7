/*
 * Checks whether the user owns an active subscription or a purchased product through the anjlab
 * BillingProcessor and hands the result to the premium listener in BillingConfig. onStartCommand
 * creates the processor, and its onBillingInitialized callback starts an IO-thread check. The
 * check tries subscriptions first and falls back to one-time products. A start that arrives during
 * a check sets repeatRequested so the check runs again. When the last result is a found purchase
 * with status 0, a retry is posted to a static Handler that restarts the service with a higher
 * attempt, but only while an activity is on screen.
 */
package com.brivirel.subs;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseData;
import com.anjlab.android.iab.v3.PurchaseState;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.brivirel.sessiontracker.SessionTracker;
import com.brivirel.billing.BillingConfig;
import com.brivirel.billing.core.BillingManager;
import com.brivirel.billing.core.ContextProvider;
import com.brivirel.billing.core.VerificationResult;
import com.brivirel.billing.util.Logger;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class PremiumService extends Service implements BillingProcessor.IBillingHandler {
    // debugging
    private static final String TAG = PremiumService.class.getSimpleName();

    // handler messages
    private static final int MESSAGE_RETRY = 100;

    /**
     * Non-null marks a check in progress; it is created in onStartCommand and released in
     * onDestroy.
     */
    private BillingProcessor billing;
    /**
     * Attempt number taken from the start intent; scheduleNextAttempt uses it to choose the retry
     * delay and the next number.
     */
    private int attempt;
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Static, so a retry message posted by one instance can still restart the service after that
     * instance is destroyed.
     */
    private static MessageHandler handler = new MessageHandler();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        logMessage("onStartCommand()");
        // A second start during a check resets the attempt, drops any pending retry and asks
        // repeatUntil for another pass instead of creating a new processor.
        if (billing != null) {
            logMessage("Checking is already launched");
            attempt = 0;
            repeatRequested = true;
            cancelAttempts();
            // START_REDELIVER_INTENT makes the system redeliver the last intent after a kill, so
            // the attempt extra survives a restart.
            return START_REDELIVER_INTENT;
        }
        if (!BillingProcessor.isIabServiceAvailable(this)) {
            logMessage("IAB is not available");
            stopSelf();
            return START_NOT_STICKY;
        }
        BillingConfig config = BillingManager.getInstance().getConfig();
        // Without a listener there is nowhere to report a result, so no check is started.
        if (config.getPremiumListener() == null) {
            logMessage("There is no premium listener.");
            stopSelf();
            return START_NOT_STICKY;
        }

        if (intent != null) {
            attempt = intent.getIntExtra("attempt", 0);
        }

        logMessage("Connecting to IAB.");
        // The processor connects asynchronously and calls onBillingInitialized when ready, which
        // is where checking begins.
        billing = new BillingProcessor(this, config.getLicenseKey(), this);
        // A fresh check supersedes any retry still waiting in the handler.
        cancelAttempts();
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        logMessage("onDestroy");

        super.onDestroy();
        disposables.dispose();
        if (billing != null) {
            billing.release();
            billing = null;
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingInitialized() {
        logMessage("onBillingInitialized");
        startChecking();
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {

    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {

    }

    private boolean repeatRequested;

    /**
     * Runs the lookup on an IO thread and reports each pass's result to the listener on the main
     * thread. It repeats on request, then decides from the last result whether to schedule a
     * retry, and ends by stopping the service.
     */
    protected void startChecking() {
        logMessage("Starting premium checking...");
        Disposable disposable =
                Single.create((SingleOnSubscribe<VerificationResult>) emitter -> {
                    // Refreshes the processor's cached owned purchases before the lookups below
                    // read them.
                    billing.loadOwnedPurchasesFromGoogle();
                    VerificationResult data = findActiveSubscription(emitter);
                    // Products are checked only when no subscription result was built or the one
                    // built is inactive; a null from a disposed emitter also leads here.
                    if (data == null || !data.isSubscriptionActive()) {
                        data = findPurchasedProduct(emitter);
                    }
                    emitter.onSuccess(data);
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSuccess((Consumer<VerificationResult>) result -> {
                            try {
                                // Listener exceptions are logged here so they do not end the chain
                                // before the repeat and retry handling below.
                                BillingManager.getInstance().getConfig().getPremiumListener().onPremiumResult(result);
                            } catch (Throwable error) {
                                Logger.exception(error);
                            }
                        })
                        .repeatUntil(() -> {
                            if (repeatRequested) {
                                repeatRequested = false;
                                return false;
                            } else {
                                return true;
                            }
                        })
                        .lastElement()
                        .flatMap((Function<VerificationResult, MaybeSource<Object>>) data -> {
                            // A found item with status 0 becomes an error that drives
                            // scheduleNextAttempt; any other result completes quietly. Purchased
                            // products get status 1 in findPurchasedProduct, so among the results
                            // the finders build, only an active subscription whose verify call
                            // returned 0 leads to a retry. An active subscription with status 2
                            // ends without a retry.
                            if ((data.isSubscriptionActive() || data.isProductPurchased()) && (data.getStatus() == 0)) {
                                return Maybe.error(new Exception("Repeat verification"));
                            } else {
                                return Maybe.empty();
                            }
                        })
                        .doOnError((Consumer<Throwable>) error -> {
                            scheduleNextAttempt();
                        })
                        .onErrorComplete()
                        .doFinally((Action) this::stopSelf)
                        .subscribe();
        disposables.add(disposable);
    }

    /**
     * Walks the owned subscription SKUs and builds a fresh result for each one that has
     * transaction details, stopping at the first premium one. Otherwise it returns the last result
     * examined, or an empty result when no SKU had details. It returns null if the chain was
     * disposed during the loop.
     */
    private VerificationResult findActiveSubscription(SingleEmitter emitter) {
        VerificationResult data = null;
        List<String> skuIds = billing.listOwnedSubscriptions();
        for (String skuId : skuIds) {
            if (emitter.isDisposed()) {
                return null;
            }

            TransactionDetails details = billing.getSubscriptionTransactionDetails(skuId);
            if (details == null) {
                continue;
            }

            data = new VerificationResult();
            data.setTransactionDetails(details);

            PurchaseData pd = details.purchaseInfo.purchaseData;
            PurchaseState state = pd.purchaseState;
            boolean isOk = state == PurchaseState.PurchasedSuccessfully;
            // Canceled counts as active alongside PurchasedSuccessfully; any other state marks the
            // subscription inactive with status 0.
            isOk |= state == PurchaseState.Canceled;
            if (isOk) {
                logMessage("Active subscription is found");
                data.setSubscriptionActive(true);
                // Status comes from BillingManager.verify using the purchase's product id, token
                // and developer payload.
                data.setStatus(BillingManager.getInstance().verify(pd.productId, pd.purchaseToken, pd.developerPayload, true));
            } else {
                logMessage("Active subscription is not found");
                data.setSubscriptionActive(false);
                data.setStatus(0);
            }
            applyResult(data, true);
            data.complete();
            if (data.isPremium()) {
                break;
            }
        }
        if (data == null) {
            data = new VerificationResult();
        }
        return data;
    }

    /**
     * Mirrors findActiveSubscription for one-time products, except that the status is set directly
     * without verification.
     */
    private VerificationResult findPurchasedProduct(SingleEmitter emitter) {
        VerificationResult data = null;
        List<String> skuIds = billing.listOwnedProducts();
        for (String skuId : skuIds) {
            if (emitter.isDisposed()) {
                return null;
            }

            TransactionDetails details = billing.getPurchaseTransactionDetails(skuId);
            if (details == null) {
                continue;
            }

            data = new VerificationResult();
            data.setTransactionDetails(details);
            PurchaseState state = details.purchaseInfo.purchaseData.purchaseState;
            boolean isOk = state == PurchaseState.PurchasedSuccessfully;
            if (isOk) {
                logMessage("Purchased product is found");
                data.setProductPurchased(true);
                // A purchased product is given status 1 without a verify call, so it never
                // triggers a retry.
                data.setStatus(1);
            } else {
                logMessage("Purchased product is not found");
                data.setProductPurchased(false);
                data.setStatus(0);
            }
            applyResult(data, false);
            data.complete();
            if (data.isPremium()) {
                break;
            }
        }
        if (data == null) {
            data = new VerificationResult();
        }
        return data;
    }

    /**
     * Sets premium to true for a found item with any status except 2, and to false when nothing
     * was found. For example, an active subscription with status 2 gives false, while status 0 or
     * 5 gives true.
     */
    private void applyResult(VerificationResult data, boolean isSubscription) {
        boolean isFound = isSubscription ? data.isSubscriptionActive() : data.isProductPurchased();
        if (isFound) {
            switch (data.getStatus()) {
                case 0:
                    data.setPremium(true);
                    break;
                case 1:
                    data.setPremium(true);
                    break;
                case 2:
                    data.setPremium(false);
                    break;
                default:
                    data.setPremium(true);
            }
        } else {
            data.setPremium(false);
        }
    }

    // *****************************************************************************************
    // RETRY
    // *****************************************************************************************

    private void scheduleNextAttempt() {

        // Clearing first keeps at most one retry pending on the shared handler.
        cancelAttempts();

        // Retries stop when no activity is visible, so the service is not restarted while the app
        // is in the background.
        if (!SessionTracker.getInstance().isActivityOnScreen()) {
            logMessage("App is not on screen. Cancel attempts.");
            return;
        }

        // The first two retries wait 2000 ms (attempt 0 schedules 1, attempt 1 schedules 2); from
        // attempt 2 on the wait is 15000 ms, so attempt 2 schedules attempt 3 after 15 s.
        long retryDelay = attempt + 1 < 3 ? 2000L : 15000L;

        Message message = Message.obtain(handler, MESSAGE_RETRY);
        message.arg1 = attempt + 1;
        handler.sendMessageDelayed(message, retryDelay);
        logMessage(" Next attempt is scheduled");
    }

    private void cancelAttempts() {
        // Removes every pending retry from the static handler, including any posted by an earlier
        // instance.
        handler.removeMessages(MESSAGE_RETRY);
    }

    // HELPERS
    // ************************************************************

    private void logMessage(String message) {
        Logger.debug("%s: %s", TAG, message);
    }

    // *****************************************************************************************

    /**
     * Restarts the service for the next checking attempt.
     */
    public static class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_RETRY) {
                // arg1 carries the next attempt number set in scheduleNextAttempt.
                startPremiumService(msg.arg1);
            }
        }
    }

    // *********************************************************************************************
    // STATIC
    // *****************************************************************************************

    private static void startPremiumService(int attempt) {
        // Uses the context from ContextProvider because this static method runs from the handler
        // with no service instance at hand.
        Intent intent = new Intent(ContextProvider.getContext(), PremiumService.class);
        intent.putExtra("attempt", attempt);
        ContextProvider.getContext().startService(intent);
    }
}
