/*
 * Executes widget actions by code on the IntentService worker thread. Callers build the intent
 * with createIntent, and only an ACTION_EXEC intent carrying a known code does anything.
 */
package com.brivirel.optimizer.content;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.brivirel.optimizer.boost.BoostResult;
import com.brivirel.optimizer.boost.MemoryBooster;
import com.brivirel.optimizer.util.ToastUtils;

/**
 * Runs the action a widget button or row names by its code (7: boost the memory).
 */
public class InfoActionExecuteService extends IntentService {

    public static final String ACTION_EXEC = "com.brivirel.optimizer.ACTION_EXEC";
    public static final String EXTRA_ACTION_CODE = "extra_action_code";
    public static final int ACTION_BOOST = 7;

    public InfoActionExecuteService() {
        super("InfoActionExecuteService");
    }

    public static Intent createIntent(Context context, int actionCode) {
        Intent intent = new Intent(context, InfoActionExecuteService.class);
        intent.setAction(ACTION_EXEC);
        intent.putExtra(EXTRA_ACTION_CODE, actionCode);
        return intent;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || !ACTION_EXEC.equals(intent.getAction())) {
            return;
        }
        // A missing extra reads as -1, which matches no action code.
        if (intent.getIntExtra(EXTRA_ACTION_CODE, -1) == ACTION_BOOST) {
            // boost runs here on the worker thread, off the main thread.
            final BoostResult result = new MemoryBooster(this).boost(true);
            final String message = result.getMessage(this);
            // Toasts must be shown from the main thread, so the message is posted to the main
            // looper.
            new android.os.Handler(getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(getApplicationContext(), message);
                }
            });
        }
    }
}
