/*
 * Adds the same spacing to the left and right of every item and leaves top and bottom untouched.
 */
package com.brivirel.optimizer.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * {@link RecyclerView.ItemDecoration} that adds horizontal spacing to items.
 */
public final class HorizontalSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public HorizontalSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
	public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Both sides get the full spacing, so two adjacent items end up twice the spacing apart.
        outRect.left = spacing;
        outRect.right = spacing;
    }
}
