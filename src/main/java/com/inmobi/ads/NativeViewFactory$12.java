/*
 * Handles video assets: createView builds a NativeVideoWrapper, bindView runs the base binding and
 * then passes the wrapper and asset to access$3800, and resetView clears the wrapper's playback
 * state before the base reset decides whether it can be reused.
 */
package com.inmobi.ads;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.View;

import android.support.annotation.NonNull;

final class NativeViewFactory$12 extends NativeViewFactory.AssetViewHandler {
    final NativeViewFactory factory;

    NativeViewFactory$12(final NativeViewFactory factory) {
        factory.super();
        this.factory = factory;
    }
    
    @Override
    protected final View createView(@NonNull final Context context) {
        return new NativeVideoWrapper(context.getApplicationContext());
    }
    
    @Override
    protected final void bindView(@NonNull final View view, @NonNull final NativeAsset nativeAsset, @NonNull final NativeBindContext bindContext) {
        super.bindView(view, nativeAsset, bindContext);
        NativeViewFactory.access$3800((NativeVideoWrapper)view, nativeAsset);
    }
    
    @TargetApi(value = 15)
    @Override
    public final boolean resetView(@NonNull final View view) {
        boolean recyclable = false;
        if (view instanceof NativeVideoWrapper) {
            final NativeVideoWrapper nativeVideoWrapper = (NativeVideoWrapper)view;
            // Hides the progress bar (8 is View.GONE), clears the poster bitmap and releases the
            // video view, so a reused wrapper keeps nothing of the previous asset; other view
            // types return false untouched.
            nativeVideoWrapper.getProgressBar().setVisibility(8);
            nativeVideoWrapper.getPoster().setImageBitmap(null);
            nativeVideoWrapper.getVideoView().release();
            recyclable = super.resetView(nativeVideoWrapper);
        }
        return recyclable;
    }
}
