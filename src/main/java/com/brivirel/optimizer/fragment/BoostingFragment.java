/*
 * Shows a progress animation for a boosting or cleaning run, with an optional native ad below it.
 * show() adds the fragment to the back stack, puts the chosen type's ordinal in its arguments and
 * marks the host as showing it. onCreate reads the type back. onViewCreated injects views, sets up
 * the toolbar and status text, and starts a 3-second progress animation that ends on a summary
 * line. onDestroyView stops the animation and any pending text change before the views are reset,
 * and onDestroy clears the host's flag.
 */
package com.brivirel.optimizer.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextSwitcher;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brivirel.ads.advertiser.AdNetwork;
import com.brivirel.ads.advertiser.interhelper2.InterHelper;
import com.brivirel.optimizer.OptiApp;
import com.brivirel.optimizer.activity.BoostingHost;
import com.brivirel.optimizer.activity.FastBoostActivity;
import com.brivirel.optimizer.R;
import com.brivirel.optimizer.settings.AppPreferences;
import com.brivirel.optimizer.util.WindowUtils;
import com.mopub.nativeads.OptimizedMoPubNativeAd;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

public class BoostingFragment extends Fragment {
    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(2131296649)
    ProgressBar mProgressBar;
    @InjectView(2131296542)
    ImageView mIcon;
    @InjectView(2131296809)
    TextSwitcher mStatus;
    @InjectView(2131296401)
    ViewGroup mMainContainer;
    @InjectView(2131296296)
    OptimizedMoPubNativeAd mNativeAd;
    /**
     * End value for both the animation and the bar; BoostingFragment_ViewBinding fills it from an
     * integer resource.
     */
    int mMaxPercent;


    /**
     * Kept so onDestroyView can cancel the running animation.
     */
    private ValueAnimator animator;

    /**
     * Stays BOOSTING when the fragment has no arguments.
     */
    private OptimizingType optimizingType = OptimizingType.BOOSTING;
    /**
     * Posted with a 200 ms delay in setupViews and removed in onDestroyView, so it cannot run
     * after the views are reset.
     */
    private final Runnable mShowTitle = () -> mStatus.setText(getString(optimizingType.getTitleRes()));
    public static final String TAG = "BoostingFragment";
    public static final int ANIMATION_DURATION = 3000;
    public static final String OPTIMIZING_TYPE_KEY = "optimizingType";

    /**
     * Each constant pairs a title string, a summary string and an icon. show() passes the type by
     * ordinal, so reordering the constants changes which type a stored index means.
     */
    public enum OptimizingType {
        BOOSTING(2131624017, 2131624012, 2131231010),
        CLEANING(2131624059, 2131624058, 2131231011);

        @StringRes
        private int titleRes;
        @StringRes
        private int summaryRes;
        @DrawableRes
        private int iconRes;

        OptimizingType(@StringRes int titleRes, @StringRes int summaryRes, @DrawableRes int iconRes) {
            this.titleRes = titleRes;
            this.summaryRes = summaryRes;
            this.iconRes = iconRes;
        }

        public int getTitleRes() {
            return titleRes;
        }

        public int getSummaryRes() {
            return summaryRes;
        }

        public int getIconRes() {
            return iconRes;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OptiApp.getInstance().trackScreenOpened("boosting_screen");
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The index is the ordinal written by show(). A missing key gives 0, which is
            // BOOSTING, and an index past the last constant throws ArrayIndexOutOfBoundsException.
            int typeIndex = bundle.getInt(OPTIMIZING_TYPE_KEY, 0);
            optimizingType = OptimizingType.values()[typeIndex];
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(2131427421, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be injected before setupViews and the animation use them.
        ButterKnife.inject(this, view);
        setupViews();

        // Native ads load only when the ad config enables them and the ad-removal purchase is
        // absent.
        if (AppPreferences.getInstance().getAdShowConfig().nativeEnabled && !AppPreferences.getInstance().isAdsRemovePurchased()) {
            loadNativeAd();
        }

        startProgressAnimation();
    }

    private void setupViews() {
        toolbar.setTitle("");
        toolbar.setNavigationOnClickListener(view -> goBack());

        Activity activity = getActivity();
        // Status-bar padding is applied only when the host is FastBoostActivity; other hosts keep
        // their layout unchanged.
        if (activity != null && activity instanceof FastBoostActivity) {
            Context context = activity.getApplicationContext();
            WindowUtils.applyStatusBarPadding(toolbar, context);
            WindowUtils.applyStatusBarPadding(mProgressBar, context);
        }

        mIcon.setImageResource(optimizingType.getIconRes());
        Animation animIn = AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_in_left);
        Animation animOut = AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_out_right);
        mStatus.setInAnimation(animIn);
        mStatus.setOutAnimation(animOut);
        // The factory must be set before setCurrentText, which needs the switcher's child views.
        mStatus.setFactory(() -> LayoutInflater.from(getContext()).inflate(2131427446, mStatus, false));
        // setCurrentText changes the text without animating, so the blank start does not slide;
        // the title then slides in 200 ms later through mShowTitle.
        mStatus.setCurrentText("");
        mStatus.postDelayed(mShowTitle, 200);
    }

    /**
     * Start optimizing animation.
     */
    private void startProgressAnimation() {
        // Animates an int from 0 to mMaxPercent over ANIMATION_DURATION. With the default
        // accelerate-decelerate timing and mMaxPercent of 100, the bar reads 50 at 1500 ms.
        animator = ObjectAnimator.ofInt(0, mMaxPercent);
        animator.addUpdateListener(valueAnimator ->
                mProgressBar.setProgress((int) valueAnimator.getAnimatedValue()));
        animator.setDuration(ANIMATION_DURATION);
        animator.start();
        // Added just after start; with a 3000 ms duration the end event comes later, so this
        // listener still receives it.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Replaces the title with the type's summary once the animation ends.
                mStatus.setText(getString(optimizingType.getSummaryRes()));
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // InterHelper is resumed when this fragment pauses and paused again in onResume, so it
        // stays paused only while the fragment is resumed.
        InterHelper.getInstance().resume();
    }

    @Override
    public void onResume() {
        super.onResume();
        InterHelper.getInstance().pause();
    }

    public void goBack() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Pops the most recent back-stack entry, which is this fragment when nothing was added
            // after show().
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            if (fragmentManager != null) {
                fragmentManager.popBackStack();
            }
        }
    }

    private void loadNativeAd() {
        mNativeAd.setAutoRefreshEnabled(false);
        mNativeAd.setCustomLayoutId(2131427440);
        mNativeAd.setNativeAdListener(new OptimizedMoPubNativeAd.NativeAdListener() {
            @Override
            public void onImpression(View view, AdNetwork adNetwork) {
                super.onImpression(view, adNetwork);
                // Each ad impression is counted in InterHelper's ad stats.
                InterHelper.getInstance().incrementAdsStats();
            }
        });
        mNativeAd.loadAd();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancel before reset: cancelling fires onAnimationEnd, which writes to mStatus and would
        // fail once reset nulls it.
        if (animator != null) {
            animator.cancel();
        }
        // Drops a still-pending title post so it cannot call setText after reset.
        mStatus.removeCallbacks(mShowTitle);

        ButterKnife.reset(this);

        if (mNativeAd != null) {
            mNativeAd.destroy();
            mNativeAd = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OptiApp.getInstance().trackScreenClosed("boosting_screen");
        Activity activity = getActivity();
        // Undoes the flag that show() sets.
        if (activity instanceof BoostingHost) {
            ((BoostingHost) activity).setBoostingShown(false);
        }
    }

    /**
     * activity must be non-null. The host flag is set before the commit, and commit runs
     * asynchronously, so the host sees the flag set before the fragment attaches.
     */
    public static void show(FragmentActivity activity, OptimizingType optimizingType) {
        if (activity instanceof BoostingHost) {
            ((BoostingHost) activity).setBoostingShown(true);
        }
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        BoostingFragment boostingFragment = new BoostingFragment();

        Bundle bundle = new Bundle(1);
        bundle.putInt(OPTIMIZING_TYPE_KEY, optimizingType.ordinal());
        boostingFragment.setArguments(bundle);

        // TAG serves as both the fragment tag and the back-stack entry name.
        fragmentTransaction.add(2131296416, boostingFragment, TAG);
        fragmentTransaction.addToBackStack(TAG);
        fragmentTransaction.commit();
    }

    public boolean isProgressBelowMax() {
        // Only valid between onViewCreated and onDestroyView, because reset nulls mProgressBar.
        return mProgressBar.getProgress() < mMaxPercent;
    }
}
