/*
 * Handles assets shown in a RenderView: createView builds one with inline-placement rendering
 * properties, bindView runs the base binding and then passes the view, asset and bind context to
 * access$4000, and resetView gates reuse on the view's state.
 */
package com.inmobi.ads;

import android.content.Context;
import android.view.View;

import com.inmobi.rendering.RenderView;

import android.support.annotation.NonNull;

final class NativeViewFactory$3 extends NativeViewFactory.AssetViewHandler {
    final NativeViewFactory factory;

    NativeViewFactory$3(final NativeViewFactory factory) {
        factory.super();
        this.factory = factory;
    }
    
    @Override
    protected final View createView(@NonNull final Context context) {
        return new RenderView(context.getApplicationContext(), new AdContainer.RenderingProperties(AdContainer.RenderingProperties.PlacementType.PLACEMENT_TYPE_INLINE), null, null);
    }
    
    @Override
    protected final void bindView(@NonNull final View view, @NonNull final NativeAsset nativeAsset, @NonNull final NativeBindContext bindContext) {
        super.bindView(view, nativeAsset, bindContext);
        NativeViewFactory.access$4000((RenderView)view, nativeAsset, bindContext);
    }
    
    @Override
    public final boolean resetView(@NonNull final View view) {
        boolean recyclable = false;
        // A RenderView whose destroyed flag is set is never offered for reuse and yields false, as
        // does any view of another type.
        if (view instanceof RenderView && !((RenderView)view).destroyed) {
            recyclable = super.resetView(view);
        }
        return recyclable;
    }
}
