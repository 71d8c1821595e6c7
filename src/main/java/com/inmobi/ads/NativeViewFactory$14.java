/*
 * Handles button assets: createView builds a plain Button, bindView runs the base binding and then
 * applies the asset through access$3000, and resetView passes the button to access$3600, the same
 * reset helper the text handler uses, before the base reset.
 */
package com.inmobi.ads;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import android.support.annotation.NonNull;

final class NativeViewFactory$14 extends NativeViewFactory.AssetViewHandler {
    final NativeViewFactory factory;

    NativeViewFactory$14(final NativeViewFactory factory) {
        factory.super();
        this.factory = factory;
    }
    
    @Override
    protected final View createView(@NonNull final Context context) {
        return new Button(context.getApplicationContext());
    }
    
    @Override
    protected final void bindView(@NonNull final View view, @NonNull final NativeAsset nativeAsset, @NonNull final NativeBindContext bindContext) {
        super.bindView(view, nativeAsset, bindContext);
        NativeViewFactory.access$3000((Button)view, nativeAsset);
    }
    
    @Override
    public final boolean resetView(@NonNull final View view) {
        boolean recyclable = false;
        // Views that are not Buttons are left alone and reported as not recyclable by returning
        // false.
        if (view instanceof Button) {
            final Button button = (Button)view;
            NativeViewFactory.access$3600(button);
            recyclable = super.resetView(button);
        }
        return recyclable;
    }
}
