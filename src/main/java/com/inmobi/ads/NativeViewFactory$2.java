/*
 * Handles timer assets: createView builds a NativeTimerView, bindView runs the base binding and
 * then passes the factory, view and asset to access$4300, and resetView does no timer-specific
 * cleanup.
 */
package com.inmobi.ads;

import android.content.Context;
import android.view.View;

import android.support.annotation.NonNull;

final class NativeViewFactory$2 extends NativeViewFactory.AssetViewHandler {
    final NativeViewFactory factory;

    NativeViewFactory$2(final NativeViewFactory factory) {
        factory.super();
        this.factory = factory;
    }
    
    @Override
    protected final View createView(@NonNull final Context context) {
        return new NativeTimerView(context.getApplicationContext());
    }
    
    @Override
    protected final void bindView(@NonNull final View view, @NonNull final NativeAsset nativeAsset, @NonNull final NativeBindContext bindContext) {
        super.bindView(view, nativeAsset, bindContext);
        NativeViewFactory.access$4300(this.factory, (NativeTimerView)view, nativeAsset);
    }
    
    @Override
    public final boolean resetView(@NonNull final View view) {
        boolean recyclable = false;
        // Only the type is checked here; a NativeTimerView goes straight to the base reset, while
        // any other view returns false.
        if (view instanceof NativeTimerView) {
            recyclable = super.resetView(view);
        }
        return recyclable;
    }
}
