/*
 * Draws a battery-shaped level indicator: onDraw paints a faint background and a colored fill that
 * rises from the bottom with a slanted top edge, then masks everything with the battery bitmap so
 * only its shape remains. init loads the bitmap, paints and colors once, onMeasure caches the size
 * and slant that onDraw reads, and setPercent supplies the level. At 100 or more the fill is
 * skipped and the whole view takes the good color.
 */
package com.brivirel.optimizer.widget.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.util.ColorUtils;
import com.brivirel.optimizer.util.ImageUtils;

public class IndicatorBattery2x1WidgetView extends View
{
    private Path wavePath;

    private Paint maskPaint;
    private Paint fillPaint;

    private int slantOffset;

    private Bitmap batteryBitmap;

    private int backgroundColor;
    private int fillColor;
    private int goodColor;
    private int badColor;

    private Rect destRect;

    private int measuredWidth;
    private int measuredHeight;

    private int percent;

    public IndicatorBattery2x1WidgetView( Context context )
    {
        super( context );
        init();
    }

    public IndicatorBattery2x1WidgetView( Context context, AttributeSet attrs )
    {
        super( context, attrs );
        init();
    }

    public IndicatorBattery2x1WidgetView( Context context, AttributeSet attrs, int defStyle )
    {
        super( context, attrs, defStyle );
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public IndicatorBattery2x1WidgetView( Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes )
    {
        super( context, attrs, defStyleAttr, defStyleRes );
        init();
    }

    private void init()
    {
        Resources res = getResources();

        int targetHeight = res.getDimensionPixelSize( R.dimen.battery_widget_indicator_height );

        Pair< Integer, Integer > batteryDim = ImageUtils.getResourceSize( getContext(), R.drawable.widget_battery );

        int srcHeight = batteryDim.first;
        int srcDpi = batteryDim.second;

        // Null options decode with default resource scaling; options exist only when the second
        // value from getResourceSize exceeds the target height, and inDensity over inTargetDensity
        // then shrinks the image by targetHeight divided by that value.
        BitmapFactory.Options options = null;

        if ( srcDpi > targetHeight ) {

            options = new BitmapFactory.Options();
            options.inTargetDensity = targetHeight;
            options.inDensity = srcDpi;
            options.inScaled = true;
        }

        batteryBitmap = BitmapFactory.decodeResource( res, R.drawable.widget_battery, options );
        batteryBitmap.setDensity( res.getDisplayMetrics().densityDpi );

        // The mask depends on the bitmap's alpha channel, so the bitmap is marked as having one.
        batteryBitmap.setHasAlpha( true );

        maskPaint = new Paint();
        // DST_IN keeps what is already drawn only where the bitmap is opaque, weighted by its
        // alpha, so drawing the battery last cuts the fill to its outline.
        maskPaint.setXfermode( new PorterDuffXfermode( PorterDuff.Mode.DST_IN ) );

        // wave stuff
        wavePath = new Path();
        float density = getResources().getDisplayMetrics().density;
        slantOffset = (int) ( density * 4 );

        goodColor = ColorUtils.getColor( getContext(), R.color.widget_indicator_good );
        badColor = ColorUtils.getColor( getContext(), R.color.widget_indicator_bad );
        fillColor = goodColor;

        backgroundColor = Color.parseColor( "#14000000" );

        fillPaint = new Paint();
        fillPaint.setStrokeWidth( 0 );
        fillPaint.setStyle( Paint.Style.FILL );
        fillPaint.setAntiAlias( true );

        destRect = new Rect( 0, 0, 0, 0 );
    }

    @Override
    protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
    {
        super.onMeasure( widthMeasureSpec, heightMeasureSpec );

        measuredHeight = getMeasuredHeight();
        measuredWidth = getMeasuredWidth();

        // Half the rise of a 10-degree line across the width: a 200 px width gives 200 × tan 10° ≈
        // 35.3, halved and truncated to 17, replacing the provisional value from init.
        slantOffset = (int) ( measuredWidth * Math.tan( Math.toRadians( 10 ) ) / 2 );
    }

    @Override protected void onDraw( Canvas canvas )
    {
        super.onDraw( canvas );

        if ( percent < 100 ) {

            canvas.drawColor( backgroundColor );

            // Levels under 25 draw in the bad color, all others in the good color.
            int color = percent < 25 ? badColor : goodColor;

            fillPaint.setColor( color );

            // fill level from the bottom, with a slanted top edge
            wavePath.reset();
            wavePath.moveTo( 0, measuredHeight + slantOffset );
            // The level line sits at height × (100 − percent) / 100, with the left end pushed down
            // and the right end up by slantOffset; height 100, percent 40 and slant 17 give an
            // edge from y 77 to y 43.
            wavePath.lineTo( 0, ( (float) measuredHeight * ( 100 - percent ) ) / 100F + slantOffset );
            wavePath.lineTo( canvas.getWidth(), ( (float) measuredHeight * ( 100 - percent ) ) / 100F - slantOffset );

            // The bottom corners lie slantOffset below the view, so the shape closes off-canvas
            // and its lower edge is clipped.
            wavePath.lineTo( canvas.getWidth(), measuredHeight + slantOffset );
            wavePath.lineTo( 0, measuredHeight + slantOffset );

            canvas.drawPath( wavePath, fillPaint );
        }
        else {

            canvas.drawColor( goodColor );
        }

        // The mask is stretched over the whole canvas whatever size the bitmap was decoded at.
        destRect.left = 0;
        destRect.top = 0;
        destRect.right = canvas.getWidth();
        destRect.bottom = canvas.getHeight();

        canvas.drawBitmap( batteryBitmap, null, destRect, maskPaint );
    }

    /**
     * Only stores the level, which appears on the next draw; a negative value puts the level line
     * below the view and leaves no visible fill.
     */
    public void setPercent( int percent )
    {
        this.percent = percent;
        fillColor = this.percent > 75 ? badColor : goodColor;
    }

}
