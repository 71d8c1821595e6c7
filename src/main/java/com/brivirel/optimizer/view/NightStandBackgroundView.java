/*
 * Paints a dark grey background with two darker bands whose top edges rise as percent grows, using
 * band geometry shared with IndicatorView but fixed colours. onMeasure caches the size and slant
 * height before onDraw runs. onDraw reuses one wavePath for each band through buildWavePath and,
 * when slanted, then fills the bottom-left wedge with black. Attributes come from the
 * IndicatorView styleable, so the same slanted and percent XML attributes apply.
 */
package com.brivirel.optimizer.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.brivirel.optimizer.R;

public class NightStandBackgroundView extends View {

    public interface StatusBarColorListener { }

    /**
     * Layered from back to front: the background is lightest, the larger band is mid grey and the
     * smaller band is black.
     */
    public static final int COLOR_BG_LIGHT = Color.rgb(37, 37, 37);
    public static final int COLOR_BG_MID = Color.rgb(28, 28, 28);
    public static final int COLOR_BG_DARK = Color.rgb(0, 0, 0);

    private boolean slanted = false;
    private int leftAngleShift = 0;
    private int percent = 0;
    private int viewHeight;
    private int viewWidth;
    private Paint section2Paint;
    private Paint section3Paint;
    private Paint shiftPaint;
    private Path wavePath;
    private Path circlePath;
    private Path clipRectPath;
    private StatusBarColorListener colorListener;

    /**
     * basePercent is the band's top edge as a percent of height down from the top at percent 0.
     * fillOffset (slanted) or angleShift (not slanted) gives that edge at percent 100. Slanted
     * bands stop at 10 % and 40 %, so they never fill the view.
     */
    private enum Section {
        SECTION3(65, -2, 40),
        SECTION2(35, -4, 10);

        private int basePercent;
        private int angleShift;
        private int fillOffset;

        Section(int basePercent, int angleShift, int fillOffset) {
            this.basePercent = basePercent;
            this.angleShift = angleShift;
            this.fillOffset = fillOffset;
        }
    }

    public NightStandBackgroundView(Context context) {
        super(context);
        init(context, null);
    }

    public NightStandBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NightStandBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NightStandBackgroundView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        section2Paint = new Paint();
        section2Paint.setStrokeWidth(0);
        section2Paint.setStyle(Paint.Style.FILL);
        section2Paint.setAntiAlias(true);

        section3Paint = new Paint();
        section3Paint.setStrokeWidth(0);
        section3Paint.setStyle(Paint.Style.FILL);
        section3Paint.setAntiAlias(true);

        wavePath = new Path();

        shiftPaint = new Paint();
        shiftPaint.setStrokeWidth(0);
        shiftPaint.setStyle(Paint.Style.FILL);
        shiftPaint.setColor(Color.BLACK);
        shiftPaint.setAntiAlias(true);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndicatorView);
            // Read through the IndicatorView attribute indices, so a layout sets these with that
            // styleable's attribute names.
            slanted = a.getBoolean(R.styleable.IndicatorView_slanted, false);
            percent = a.getInt(R.styleable.IndicatorView_percent, 0);
            a.recycle();
        }

        circlePath = new Path();
        clipRectPath = new Path();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.viewWidth = getMeasuredWidth();
        this.viewHeight = getMeasuredHeight();
        this.leftAngleShift = slanted ? (int)(viewWidth * Math.tan(Math.toRadians(10))) : 0;
        this.circlePath.reset();
        this.circlePath.addCircle(viewWidth / 2, viewHeight / 2, (viewWidth / 2) - 1, Path.Direction.CW);
        this.clipRectPath.reset();
        this.clipRectPath.addRect(0, 0, viewWidth, viewHeight, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Each draw starts by filling the whole view, so nothing from the previous frame remains
        // under the bands.
        canvas.drawColor(COLOR_BG_LIGHT);

        section2Paint.setColor(COLOR_BG_MID);
        wavePath.reset();
        // SECTION2's edge is always higher, so it is drawn first and the black SECTION3 band
        // covers its lower part.
        canvas.drawPath(buildWavePath(wavePath, Section.SECTION2, percent), section2Paint);

        section3Paint.setColor(COLOR_BG_DARK);
        wavePath.reset();
        canvas.drawPath(buildWavePath(wavePath, Section.SECTION3, percent), section3Paint);

        // The bands stop at the slanted bottom line, so this black triangle fills the wedge
        // beneath it to match the darkest band.
        if (slanted) {
            wavePath.reset();
            wavePath.moveTo(viewWidth, viewHeight);
            wavePath.lineTo(0, viewHeight - leftAngleShift);
            wavePath.lineTo(0, viewHeight);
            wavePath.lineTo(viewWidth, viewHeight);
            canvas.drawPath(wavePath, shiftPaint);
        }
    }

    private Path buildWavePath(Path path, Section section, int percent) {
        if (path == null) {
            path = new Path();
        } else {
            path.reset();
        }

        // Worked example for SECTION2, not slanted, at percent 25 with a height of 400: ratio =
        // -0.04 + 0.39 × 0.75 = 0.2525, so the right-hand top edge sits at y = 101.
        float ratio = getSectionOffset(section) / 100f + ((section.basePercent - getSectionOffset(section)) / 100f) * (100 - percent) / 100f;
        float waveOffset = viewHeight - viewHeight * ratio;

        path.moveTo(viewWidth, viewHeight);
        path.lineTo(viewWidth, viewHeight - waveOffset);
        path.lineTo(0, viewHeight - waveOffset - leftAngleShift );
        // Unlike IndicatorView there is no square-bottom case; with slanted off leftAngleShift is
        // 0 and the bottom is flat anyway.
        path.lineTo(0, viewHeight - leftAngleShift);
        path.lineTo(viewWidth, viewHeight);

        return path;
    }

    private int getSectionOffset(Section section) {
        return slanted ? section.fillOffset : section.angleShift;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        // Only stores the value; onDraw reads it on the next redraw.
        this.percent = percent;
    }

    public void setStatusBarColorListener(StatusBarColorListener colorListener) {
        this.colorListener = colorListener;
    }
}
