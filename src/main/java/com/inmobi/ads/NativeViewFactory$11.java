/*
 * Handles GIF assets for the native view factory: createView builds a GifView, bindView runs the
 * base binding and then passes the factory, view and asset to access$3900, and resetView clears
 * the movie before the base reset decides whether the view can be reused.
 */
package com.inmobi.ads;

import android.content.Context;
import android.view.View;

import android.support.annotation.NonNull;

final class NativeViewFactory$11 extends NativeViewFactory.AssetViewHandler {
    final NativeViewFactory factory;

    NativeViewFactory$11(final NativeViewFactory factory) {
        factory.super();
        this.factory = factory;
    }
    
    @Override
    protected final View createView(@NonNull final Context context) {
        return new GifView(context.getApplicationContext());
    }
    
    @Override
    protected final void bindView(@NonNull final View view, @NonNull final NativeAsset nativeAsset, @NonNull final NativeBindContext bindContext) {
        super.bindView(view, nativeAsset, bindContext);
        NativeViewFactory.access$3900(this.factory, (GifView)view, nativeAsset);
    }
    
    @Override
    public final boolean resetView(@NonNull final View view) {
        // Any view that is not a GifView returns false without being touched.
        boolean recyclable = false;
        if (view instanceof GifView) {
            final GifView gifView = (GifView)view;
            gifView.setMovie(null);
            recyclable = super.resetView(gifView);
        }
        return recyclable;
    }
}
