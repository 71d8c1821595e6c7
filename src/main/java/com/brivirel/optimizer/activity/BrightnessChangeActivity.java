/*
 * Applies a brightness profile to its own window for a moment and then closes itself. The profile
 * code arrives in "extra_profile_id", is mapped through ToggleManager.BrightnessProfile to a
 * level, and is written as the window's screenBrightness fraction. AmVsInterManager is disabled
 * from onCreate until onDestroy.
 */
package com.brivirel.optimizer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.brivirel.ads.advertiser.amvsinter.AmVsInterManager;
import com.brivirel.optimizer.R;
import com.brivirel.optimizer.widget.ToggleManager;

public class BrightnessChangeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so that opening the screen shows no transition animation.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brightness_change);

        AmVsInterManager.getInstance().setEnabled(false);

        Intent intent = getIntent();
        if(intent != null){
            // A missing extra falls back to the BRIGHTNESS_AUTO code.
            int brightnessLevel = intent.getIntExtra("extra_profile_id", ToggleManager.BrightnessProfile.BRIGHTNESS_AUTO.getCode());
            ToggleManager.BrightnessProfile level = ToggleManager.BrightnessProfile.fromCode(brightnessLevel);
            int brightness = level.getLevel();
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            // Divides the level by 255 to get the window's fraction, for example 128 gives about
            // 0.502.
            layoutParams.screenBrightness = brightness / 255.0f;
            getWindow().setAttributes(layoutParams);
        }

        // Posted on the container view, so the activity finishes 75 ms after its view is ready to
        // run queued work.
        findViewById(R.id.container).postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 75);
    }

    public static void start(Context context, ToggleManager.BrightnessProfile profile) {
        Intent intent = new Intent(context, BrightnessChangeActivity.class);
        // NEW_TASK allows a start from any context, and EXCLUDE_FROM_RECENTS keeps this
        // short-lived screen out of the recent tasks list.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
        );
        intent.putExtra("extra_profile_id", profile.getCode());
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        AmVsInterManager.getInstance().setEnabled(true);
    }
}
