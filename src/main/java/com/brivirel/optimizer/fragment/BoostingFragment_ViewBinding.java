/*
 * Binds BoostingFragment's ad view, toolbar, progress bar, icon, status switcher and main
 * container from a source view. It also sets mMaxPercent, the end value of the progress animation,
 * from an integer resource. unbind nulls the views but leaves mMaxPercent unchanged, and can run
 * only once.
 */
package com.brivirel.optimizer.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextSwitcher;

import butterknife.Unbinder;

import com.appnext.R;
import com.mopub.nativeads.OptimizedMoPubNativeAd;

import butterknife.internal.Utils;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class BoostingFragment_ViewBinding implements Unbinder {
    private BoostingFragment target;

    @UiThread
    public BoostingFragment_ViewBinding(BoostingFragment target, View source) {
        this.target = target;

        target.mNativeAd = Utils.findRequiredViewAsType(source, 2131296296, "field 'mNativeAd'", OptimizedMoPubNativeAd.class);
        // Every lookup here throws if the id is absent or the view has another type, so the layout
        // must hold all six views.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, 2131296649, "field 'mProgressBar'", ProgressBar.class);
        target.mIcon = Utils.findRequiredViewAsType(source, 2131296542, "field 'mIcon'", ImageView.class);
        target.mStatus = Utils.findRequiredViewAsType(source, 2131296809, "field 'mStatus'", TextSwitcher.class);
        target.mMainContainer = Utils.findRequiredViewAsType(source, 2131296401, "field 'mMainContainer'", ViewGroup.class);

        Context context = source.getContext();
        Resources res = context.getResources();
        // Read through the source view's context, so it follows that context's active resource
        // configuration.
        target.mMaxPercent = res.getInteger(2131361808);
    }

    @Override
    @CallSuper
    public void unbind() {
        BoostingFragment target = this.target;
        // A second unbind stops here because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mNativeAd = null;
        target.toolbar = null;
        target.mProgressBar = null;
        target.mIcon = null;
        target.mStatus = null;
        target.mMainContainer = null;
    }
}
