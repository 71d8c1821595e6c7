/*
 * Pads each list item by the spacing on the left, right and bottom, and adds top spacing only to
 * the first item.
 */
package com.brivirel.optimizer.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * {@link RecyclerView.ItemDecoration} that adds spacing around list items.
 */
public final class ListSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public ListSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
	public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    	int position = parent.getChildAdapterPosition(view);

        outRect.left = spacing;
        outRect.right = spacing;

        // Position 0 gets top spacing, and so does an item with no adapter position (-1); other
        // items rely on the previous bottom, so gaps equal one spacing.
        if (position <= 0)
        	outRect.top = spacing;

        outRect.bottom = spacing;
    }
}
