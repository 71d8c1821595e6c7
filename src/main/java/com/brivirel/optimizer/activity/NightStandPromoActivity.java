package com.brivirel.optimizer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivirel.ads.advertiser.interhelper2.InterHelper;
import com.brivirel.optimizer.OptiApp;
import com.brivirel.optimizer.R;

import com.brivirel.optimizer.settings.AppPreferences;

/**
 * Full-screen promo for the night stand feature. It leaves only through its close or enable
 * buttons.
 */
public class NightStandPromoActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, NightStandPromoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FLAG_FULLSCREEN hides the status bar so this window fills the whole screen. The
        // flag is set before super.onCreate() and setContentView().
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nightstand_promo);
        ButterKnife.inject(this);

        // Must keep the same screen name as the trackScreenClosed() call in onDestroy().
        OptiApp.getInstance().trackScreenOpened("feature_promo");
    }

    @OnClick(R.id.close)
    public void onClose() {
        finish();
    }

    @OnClick(R.id.enable)
    public void enableFeature() {
        // The setting is saved before finish(), so enabling holds even though the screen closes at
        // once.
        AppPreferences.getInstance().setNightStandEnabled(true);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Interstitials are held back only while the promo is in front
        InterHelper.getInstance().resume();
    }

    @Override
    protected void onResume() {
        super.onResume();

        InterHelper.getInstance().pause();
    }

    @Override
    public void onBackPressed() {  }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        OptiApp.getInstance().trackScreenClosed("feature_promo");
    }
}
