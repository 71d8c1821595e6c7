package com.brivirel.optimizer.settings;

import android.content.Context;
import android.content.Intent;

import com.brivirel.optimizer.activity.BaseActivity;

public class SettingsActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }
}
