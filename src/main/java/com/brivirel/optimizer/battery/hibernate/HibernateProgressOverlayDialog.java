/*
 * Shows a full-screen, portrait, system-alert dialog that reports hibernation progress as a bar
 * plus current and total counts. onCreate configures the window before it calls super and inflates
 * the layout. ButterKnife then injects the views, and the bar is scaled to mAppToHibernateSize
 * with progress starting at zero.
 */
package com.brivirel.optimizer.battery.hibernate;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.brivirel.optimizer.R;

import timber.log.Timber;

public class HibernateProgressOverlayDialog extends Dialog {
    @InjectView(R.id.pb_clean)
    ProgressBar mProgressBar;

    @InjectView(R.id.tw_current_count)
    TextView mCurrentCount;

    @InjectView(R.id.tw_total_count)
    TextView mTotalCount;

    /**
     * Next progress value to show; onCreate resets it to 0 and post-increments it after drawing,
     * which leaves it at 1.
     */
    private int mCurrentProgress;

    /**
     * Number of apps to process; it is the bar maximum and is shown as the total count.
     */
    private int mAppToHibernateSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Timber.d("onCreate");
        Window window = getWindow();

        // The flags are passed as both value and mask, so only these three bits change. The window
        // covers the status bar, lets touches outside it pass to windows behind, and never takes
        // key focus.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // The system-alert type draws the dialog above other apps, which needs the
        // SYSTEM_ALERT_WINDOW permission.
        window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams(256);
        // Copying the current attributes first keeps the flags and type set above when only the
        // orientation is overridden.
        params.copyFrom(window.getAttributes());
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        window.setAttributes(params);

        // turn on full screen.
        View decorView = getWindow().getDecorView();
        // SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN lets the layout extend under the status bar; it is
        // applied only on Lollipop and later.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hibernate_overlay);
        setCancelable(true);
        // Injection must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.inject(this);

        mProgressBar.setMax(mAppToHibernateSize);
        mCurrentProgress = 0;
        Timber.d("handleHibrnate packageName %s, mCurrentProgress %d", null, mCurrentProgress);
        // Example: with mAppToHibernateSize 5, the bar max is 5, the current count shows 0 and
        // progress is set to 0, after which mCurrentProgress becomes 1. Only a negative size takes
        // the else branch.
        if (mCurrentProgress <= mAppToHibernateSize) {
            mCurrentCount.setText(String.valueOf(mCurrentProgress));
            mProgressBar.setProgress(mCurrentProgress++);
        } else {
            Timber.d("handleHibrnate mCurrentProgress > mAppToHibernateSize");
        }
        mTotalCount.setText(String.valueOf(mAppToHibernateSize));
    }

    @OnClick(R.id.btn_cancel)
    void onCancel() {
    }

    /**
     * Protected, so only subclasses and classes in this package can create the dialog.
     */
    protected HibernateProgressOverlayDialog(Context context) {
        super(context);
    }
}
