/*
 * Hosts the launcher. On a fresh start it puts either the pre-permission screen or the dashboard
 * fragment into one container, and showing the dashboard starts a native ad load unless ad removal
 * was bought. Touches reach the dashboard first unless the boosting view is showing. Back pops
 * boosting first, then collapses advanced mode, and only then leaves. The launch intent's
 * advanced-mode flag is copied into LaunchOptions for other screens to read.
 */
package com.brivirel.optimizer.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.ads.NativeAdOnMainScreenManager;
import com.brivirel.optimizer.fragment.BoostingFragment;
import com.brivirel.optimizer.settings.AppPreferences;

/**
 * The launcher: the pre-permission screen until it is accepted, then the dashboard.
 */
public class FastBoostActivity extends BaseActivity implements BoostingHost {

    /**
     * A missing extra reads as false, so a plain launch clears any flag left in LaunchOptions.
     */
    public static final String EXTRA_OPEN_ADVANCED_MODE = "extra_open_advanced_mode";

    @InjectView(R.id.fr_rootContainer)
    public ViewGroup mRootContainer;
    @InjectView(R.id.container_banner)
    public ViewGroup mBannerContainer;

    public NativeAdOnMainScreenManager nativeAdManager;

    public final NativeAdShowListener nativeAdShowListener = new NativeAdShowListener() {
        @Override
        public void onNativeAdShow() {
            if (fastBoostFragment != null) {
                fastBoostFragment.shiftBoostButtonsUp();
            }
        }
    };

    private FastBoostFragment fastBoostFragment;
    /**
     * Set through BoostingHost; while true, touches are not forwarded and back pops the back
     * stack.
     */
    private boolean boostingShown;

    public interface NativeAdShowListener {
        void onNativeAdShow();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_boost);
        ButterKnife.inject(this);

        LaunchOptions.getInstance().setOpenAdvancedMode(getIntent().getBooleanExtra(EXTRA_OPEN_ADVANCED_MODE, false));

        // The callback reads this field, so the field must be assigned before showDashboard starts
        // a load.
        nativeAdManager = new NativeAdOnMainScreenManager(new NativeAdOnMainScreenManager.LoadCallback() {
            @Override
            public void onLoadFinished(boolean success) {
                if (success) {
                    nativeAdManager.showNativeAd(FastBoostActivity.this);
                }
            }
        });

        FragmentManager fm = getSupportFragmentManager();
        // Restored fragments survive recreation. Adding one only when neither the tagged dashboard
        // nor any fragment in the container exists keeps a rotation from replacing them.
        fastBoostFragment = (FastBoostFragment) fm.findFragmentByTag(FastBoostFragment.class.getName());
        if (fastBoostFragment == null && fm.findFragmentById(R.id.fragment_container) == null) {
            if (AppPreferences.getInstance().isPrePermissionAccepted()) {
                showDashboard();
            } else {
                PrePermissionFragment prePermission = new PrePermissionFragment();
                prePermission.setAcceptListener(new PrePermissionFragment.OnAcceptListener() {
                    @Override
                    public void onAcceptResult(boolean isAccepted) {
                        if (isAccepted) {
                            showDashboard();
                        }
                    }
                });
                fm.beginTransaction().replace(R.id.fragment_container, prePermission).commit();
            }
        }
    }

    /**
     * The class-name tag is what onCreate looks up after recreation.
     */
    private void showDashboard() {
        fastBoostFragment = new FastBoostFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fastBoostFragment, FastBoostFragment.class.getName())
                .commit();
        // The ad load starts only here, so none is requested while the pre-permission screen is
        // up.
        if (!AppPreferences.getInstance().isAdsRemovePurchased()) {
            nativeAdManager.loadNativeAd(this);
        }
    }

    public void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    public boolean handleOptionsItem(MenuItem item) {
        return handleMenuItem(item);
    }

    public void updateNativeAdState(boolean hidden) {
        AppPreferences.getInstance().setNativeAdHidden(hidden);
    }

    /**
     * Shifts the buttons down for either value; the banner container is shown only when hidden is
     * true.
     */
    public void onNativeAdHidden(boolean hidden) {
        if (fastBoostFragment != null) {
            fastBoostFragment.shiftBoostButtonsDown();
        }
        mBannerContainer.setVisibility(hidden ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setBoostingShown(boolean shown) {
        boostingShown = shown;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The result still comes from normal dispatch, so the fragment only observes touches and
        // cannot consume them.
        if (fastBoostFragment != null && !boostingShown) {
            fastBoostFragment.handleTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        if (boostingShown && getSupportFragmentManager().findFragmentByTag(BoostingFragment.TAG) != null) {
            getSupportFragmentManager().popBackStack();
        } else if (fastBoostFragment == null || !fastBoostFragment.collapseAdvancedModeIfOpen()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (nativeAdManager != null) {
            nativeAdManager.release();
        }
    }
}
