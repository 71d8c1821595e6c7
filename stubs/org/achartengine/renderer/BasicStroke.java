// Stand-in for AChartEngine (org.achartengine.renderer.BasicStroke), which no registry serves.
package org.achartengine.renderer;

import android.graphics.Paint;

public class BasicStroke {
    public static final BasicStroke SOLID = new BasicStroke(Paint.Cap.BUTT, Paint.Join.MITER);

    private final Paint.Cap mCap;
    private final Paint.Join mJoin;

    /**
     * Takes no miter or dash intervals, unlike AChartEngine's constructor.
     */
    public BasicStroke(Paint.Cap cap, Paint.Join join) {
        mCap = cap;
        mJoin = join;
    }

    public Paint.Cap getCap() {
        return mCap;
    }

    public Paint.Join getJoin() {
        return mJoin;
    }
}
