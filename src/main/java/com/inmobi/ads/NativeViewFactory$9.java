/*
 * Handles content assets: createView builds a NativeContentView, and bindView runs the base
 * binding and then applies the asset's style via applyStyle.
 */
package com.inmobi.ads;

import android.content.Context;
import android.view.View;

import android.support.annotation.NonNull;

/**
 * With no resetView override, reuse of these views follows the base handler's rule.
 */
final class NativeViewFactory$9 extends NativeViewFactory.AssetViewHandler {
    final NativeViewFactory factory;

    NativeViewFactory$9(final NativeViewFactory factory) {
        factory.super();
        this.factory = factory;
    }
    
    @Override
    protected final View createView(@NonNull final Context context) {
        return new NativeContentView(context.getApplicationContext());
    }
    
    @Override
    protected final void bindView(@NonNull final View view, @NonNull final NativeAsset nativeAsset, @NonNull final NativeBindContext bindContext) {
        super.bindView(view, nativeAsset, bindContext);
        NativeViewFactory.applyStyle(view, nativeAsset.getStyle());
    }
}
