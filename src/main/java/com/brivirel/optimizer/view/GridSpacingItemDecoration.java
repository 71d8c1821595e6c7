/*
 * Spaces grid items so each column gets equal horizontal offsets and neighbours sit one spacing
 * apart, with spacing on the outer edges and below every row.
 */
package com.brivirel.optimizer.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int      spacing;
    private int      spanCount;
    private boolean  includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = true;
    }
    
    @Override
	public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    	int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;

        if (includeEdge) {
            // Left shrinks and right grows by spacing/spanCount per column: with 3 spans and
            // spacing 30, columns get left/right 30/10, 20/20 and 10/30, so adjacent gaps add up
            // to 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            // Only the first row gets top spacing; later rows rely on the bottom of the row above,
            // so vertical gaps stay one spacing.
            if (position < spanCount) {
                outRect.top = spacing;
            }
            
            outRect.bottom = spacing;
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
