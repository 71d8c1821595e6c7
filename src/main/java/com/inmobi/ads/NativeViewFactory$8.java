/*
 * Handles item assets: a NativeItemView is created, given the base binding and styled from the
 * asset, and its item is cleared on reset.
 */
package com.inmobi.ads;

import android.content.Context;
import android.view.View;

import android.support.annotation.NonNull;

final class NativeViewFactory$8 extends NativeViewFactory.AssetViewHandler {
    final NativeViewFactory factory;

    NativeViewFactory$8(final NativeViewFactory factory) {
        factory.super();
        this.factory = factory;
    }
    
    @Override
    protected final View createView(@NonNull final Context context) {
        return new NativeItemView(context.getApplicationContext());
    }
    
    @Override
    protected final void bindView(@NonNull final View view, @NonNull final NativeAsset nativeAsset, @NonNull final NativeBindContext bindContext) {
        super.bindView(view, nativeAsset, bindContext);
        NativeViewFactory.applyStyle(view, nativeAsset.getStyle());
    }
    
    /**
     * Unlike the other handlers, this reset has no type check, so the view must be a
     * NativeItemView; its item is set to null before the base reset decides reuse.
     */
    @Override
    public final boolean resetView(@NonNull final View view) {
        ((NativeItemView)view).item = null;
        return super.resetView(view);
    }
}
