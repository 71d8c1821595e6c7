/*
 * Handles text assets: createView builds the factory's AssetTextView, bindView runs the base
 * binding and then applies the asset through access$3700, and resetView passes the view to
 * access$3600 before the base reset.
 */
package com.inmobi.ads;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import android.support.annotation.NonNull;

final class NativeViewFactory$13 extends NativeViewFactory.AssetViewHandler {
    final NativeViewFactory factory;

    NativeViewFactory$13(final NativeViewFactory factory) {
        factory.super();
        this.factory = factory;
    }
    
    @Override
    protected final View createView(@NonNull final Context context) {
        return new NativeViewFactory.AssetTextView(context.getApplicationContext());
    }
    
    @Override
    protected final void bindView(@NonNull final View view, @NonNull final NativeAsset nativeAsset, @NonNull final NativeBindContext bindContext) {
        super.bindView(view, nativeAsset, bindContext);
        NativeViewFactory.access$3700((TextView)view, nativeAsset);
    }
    
    @Override
    public final boolean resetView(@NonNull final View view) {
        boolean recyclable = false;
        // The check accepts any TextView, Button included, not only AssetTextView, so every
        // text-bearing view passed in gets the same reset; anything else returns false.
        if (view instanceof TextView) {
            final TextView textView = (TextView)view;
            NativeViewFactory.access$3600(textView);
            recyclable = super.resetView(textView);
        }
        return recyclable;
    }
}
