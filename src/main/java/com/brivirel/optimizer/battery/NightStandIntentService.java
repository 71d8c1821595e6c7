/*
 * Opens NightStandActivity when it receives the night-stand action and the stored preference says
 * that screen is shown; any other intent, or a disabled preference, does nothing.
 */
package com.brivirel.optimizer.battery;

import android.app.IntentService;
import android.content.Intent;

import com.brivirel.optimizer.activity.NightStandActivity;
import com.brivirel.optimizer.settings.AppPreferences;

import timber.log.Timber;

public class NightStandIntentService extends IntentService {

	/**
	 * IntentService runs onHandleIntent on its worker thread, one intent at a time.
	 */
	public NightStandIntentService() {
		super("NightStandIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
        Timber.d("onHandleIntent");
        if( intent != null && "com.brivirel.optimizer.battery.NIGHT_STAND".equals(intent.getAction())) {
            if(AppPreferences.getInstance().isNightStandScreenShown()) {
                Timber.d("onHandleIntent");
                NightStandActivity.start(this);
            }
        }
    }
}
