/*
 * Draws a horizontal progress bar: a faint background with a fill growing from the left whose
 * right edge slants, in the good color up to 75 percent and the bad color above. setPercent picks
 * the color, onMeasure caches the width, and onDraw rebuilds the shape on every draw; at 100 or
 * more the whole view is painted in the bad color.
 */
package com.brivirel.optimizer.widget.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.util.ColorUtils;

public class ProgressRamStorageWidgetView extends View {

    private static final int FULL_LEVEL = 100;

    private int fillColor;
    private int goodColor;
    private int badColor;

    private int backgroundColor;
    private Paint fillPaint;

    private int measuredWidth;
    private int measuredHeight;

    private int slantOffset;

    private Path wavePath;

    private int percent;

    public ProgressRamStorageWidgetView( Context context ) {
        super( context );
        init( context );
    }

    public ProgressRamStorageWidgetView( Context context, AttributeSet attrs ) {
        super( context, attrs );
        init( context );
    }

    public ProgressRamStorageWidgetView( Context context, AttributeSet attrs, int defStyle ) {
        super( context, attrs, defStyle );

        init( context );
    }

    @TargetApi( Build.VERSION_CODES.LOLLIPOP )
    public ProgressRamStorageWidgetView( Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes ) {
        super( context, attrs, defStyleAttr, defStyleRes );

        init( context );
    }

    private void init( Context context ) {
        fillPaint = new Paint();
        fillPaint.setStrokeWidth( 0 );
        fillPaint.setStyle( Paint.Style.FILL );
        fillPaint.setAntiAlias( true );

        goodColor = ColorUtils.getColor( context, R.color.widget_indicator_good );
        badColor = ColorUtils.getColor( context, R.color.widget_indicator_bad );

        fillColor = goodColor;

        fillPaint.setColor( fillColor );

        backgroundColor = Color.parseColor( "#14000000" );

        float density = getResources().getDisplayMetrics().density;
        // A fixed slant of 7 dp in pixels; unlike the width, it is not recomputed on measure.
        slantOffset = (int)( 7 * density );

        wavePath = new Path();
    }

    @Override
    protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec ) {
        super.onMeasure( widthMeasureSpec, heightMeasureSpec );

        measuredHeight = getMeasuredHeight();
        measuredWidth = getMeasuredWidth();

    }

    @Override protected void onDraw( Canvas canvas ) {
        super.onDraw( canvas );

        if ( percent < FULL_LEVEL ) {

            canvas.drawColor( backgroundColor );

            fillPaint.setColor( fillColor );

            // fill from the left, with a slanted right edge
            wavePath.reset();

            // The left corners start slantOffset left of the view, so the fill's left side lies
            // off-canvas and is clipped.
            wavePath.moveTo( (float)(-slantOffset), 0 );
            // The edge's midpoint is at width × percent / 100, with the top moved left and the
            // bottom right by slantOffset; width 300, percent 50 and slant 14 give x 136 at the
            // top and 164 at the bottom.
            wavePath.lineTo( (float) measuredWidth * percent / (float)FULL_LEVEL - slantOffset, 0 );

            wavePath.lineTo( (float) measuredWidth * percent / (float)FULL_LEVEL + slantOffset, canvas.getHeight() );
            wavePath.lineTo( -slantOffset, canvas.getHeight() );
            wavePath.lineTo( -slantOffset, 0 );

            canvas.drawPath( wavePath, fillPaint );
        }
        else {

            canvas.drawColor( badColor );
        }
    }

    public void setPercent( int percent ) {

        // Stores the level and picks the color, which appear on the next draw; exactly 75 still
        // counts as good.
        this.percent = percent;

        fillColor = this.percent > 75 ? badColor : goodColor;
    }
}
