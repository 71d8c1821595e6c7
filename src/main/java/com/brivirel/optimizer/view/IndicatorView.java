/*
 * Draws a percentage gauge: a background blended from orange through yellow to green, covered by
 * three stacked bands whose top edges rise as percent grows. The bands are tinted from the danger
 * colours through warn to ok by ColorUtils.blend. onMeasure caches the size, the slant height and
 * the circle and full-rect clip paths, so it must run before onDraw. onDraw then builds each band
 * in the shared wavePath through buildWavePath, which picks the band's edge height from the
 * Section constants according to the slanted, flatStyle and clipToCircle flags. Those flags and
 * the starting percent come from XML in init, and a registered listener receives the current
 * background colour on every draw.
 */
package com.brivirel.optimizer.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.util.ColorUtils;

public class IndicatorView extends View {

    public interface StatusBarColorListener {
        void onColorChanged(int colour);
    }

    /**
     * Static, so every instance shares it, and each init overwrites it with the display density;
     * it then becomes the ring outline width, one dp in pixels.
     */
    private static float scaleDensity = 1.0f;

    private boolean slanted = false;
    private boolean clipToCircle = false;
    private boolean flatStyle = false;
    /**
     * Vertical drop across the full width for a 10° slant, in pixels; it is 0 unless slanted and
     * also 0 before onMeasure runs.
     */
    private int leftAngleShift = 0;
    private int percent = 0;
    private int viewHeight;
    private int viewWidth;
    private Paint section2Paint;
    private Paint section3Paint;
    private Paint section4Paint;
    private Paint shiftPaint;
    private Path wavePath;
    private Paint ringPaint;
    private Path circlePath;
    private Path clipRectPath;
    private StatusBarColorListener colorListener;
    private int orangeColor = Color.rgb(255, 110, 55);
    private int yellowColor = Color.rgb(240, 210, 0);
    private int greenColor = Color.rgb(160, 225, 80);
    private int dangerTint = Color.argb(51, 220, 0, 0);
    private int warnTint = Color.argb(51, 240, 180, 20);
    private int okTint = Color.argb(51, 70, 170, 0);
    private int dangerTintStrong = Color.argb(102, 220, 0, 0);
    private int warnTintStrong = Color.argb(102, 240, 180, 20);
    private int okTintStrong = Color.argb(102, 70, 170, 0);
    private int dangerColor = Color.rgb(220, 0, 0);
    private int warnColor = Color.rgb(240, 180, 20);
    private int okColor = Color.rgb(70, 170, 0);
    /**
     * Last background colour computed in onDraw; flat style never updates it, so the listener then
     * receives the previous value, initially orangeColor.
     */
    private int currentColor = orangeColor;

    /**
     * Each constant places one band's top edge as a percent of view height measured down from the
     * top: basePercent at percent 0, and the offset chosen by getSectionOffset at percent 100.
     * SECTION2 always has the highest edge and SECTION4 the lowest.
     */
    private enum Section {
        SECTION4(99, 0, 20),
        SECTION3(92, -2, 0),
        SECTION2(80, -4, -20);

        private int basePercent;
        private int angleShift;
        private int extraShift;
        private int fillOffset;

        Section(int basePercent, int angleShift, int fillOffset) {
            this.basePercent = basePercent;
            this.angleShift = angleShift;
            // extraShift is always 0, so in slanted mode every band's right-hand top edge reaches
            // y = 0 at percent 100.
            this.extraShift = 0;
            this.fillOffset = fillOffset;
        }
    }

    public IndicatorView(Context context) {
        super(context);
        init(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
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

        section4Paint = new Paint();
        section4Paint.setStrokeWidth(0);
        section4Paint.setStyle(Paint.Style.FILL);
        section4Paint.setAntiAlias(true);

        wavePath = new Path();

        shiftPaint = new Paint();
        shiftPaint.setStrokeWidth(0);
        shiftPaint.setStyle(Paint.Style.FILL);
        shiftPaint.setColor(Color.WHITE);
        shiftPaint.setAntiAlias(true);

        if (attrs != null) {
            // Attributes are read by name from the IndicatorView styleable. indicatorStyle is not read.
            // percent defaults to 0.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndicatorView);
            slanted = a.getBoolean(R.styleable.IndicatorView_slanted, false);
            clipToCircle = a.getBoolean(R.styleable.IndicatorView_clipToCircle, false);
            flatStyle = a.getBoolean(R.styleable.IndicatorView_flatStyle, false);
            percent = a.getInt(R.styleable.IndicatorView_percent, 0);
            a.recycle();
        }

        circlePath = new Path();
        clipRectPath = new Path();

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        scaleDensity = 1.0f * getResources().getDisplayMetrics().density;
        ringPaint.setStrokeWidth(scaleDensity);
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStyle(Paint.Style.STROKE);
        // Forces software rendering on pre-Lollipop devices when circle clipping is on, so that
        // the canvas.clipPath calls in onDraw take effect there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && clipToCircle) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.viewWidth = getMeasuredWidth();
        this.viewHeight = getMeasuredHeight();
        // Example: a width of 300 gives 300 × tan 10° ≈ 52.9, which the int cast truncates to 52
        // px.
        this.leftAngleShift = slanted ? (int)(this.viewWidth * Math.tan(Math.toRadians(10))) : 0;
        this.circlePath.reset();
        // The radius comes from the width alone and is inset by 1 px; integer division truncates
        // odd sizes.
        this.circlePath.addCircle(viewWidth / 2, viewHeight / 2, (viewWidth / 2) - 1, Path.Direction.CW);
        this.clipRectPath.reset();
        // Full-view rectangle that onDraw uses to lift the circle clip again before stroking the
        // ring.
        this.clipRectPath.addRect(0, 0, viewWidth, viewHeight, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Circle clipping applies only in the non-flat style, and the clip is set before anything
        // is painted so the background and bands are both cut to the circle.
        if (clipToCircle && !flatStyle) {
            canvas.clipPath(circlePath);
        }
        if (!flatStyle) {
            // Flat style paints no background, so whatever lies behind the view shows between the
            // bands.
            currentColor = ColorUtils.blend(orangeColor, yellowColor, greenColor, percent);
            canvas.drawColor(currentColor);
        }

        section2Paint.setColor(ColorUtils.blend(dangerTint, warnTint, okTint, percent));
        // Overrides the blended tint's alpha with a fixed 51, so only its RGB part varies with
        // percent.
        section2Paint.setAlpha(51);
        wavePath.reset();
        canvas.drawPath(buildWavePath(wavePath, Section.SECTION2, percent), section2Paint);

        // The bands are drawn largest first, so each later, stronger band paints over the lower
        // part of the previous one.
        section3Paint.setColor(ColorUtils.blend(dangerTintStrong, warnTintStrong, okTintStrong, percent));
        section3Paint.setAlpha(102);
        wavePath.reset();
        canvas.drawPath(buildWavePath(wavePath, Section.SECTION3, percent), section3Paint);

        // No alpha override here, so this band keeps the blended colour's full opacity.
        section4Paint.setColor(ColorUtils.blend(dangerColor, warnColor, okColor, percent));
        wavePath.reset();
        canvas.drawPath(buildWavePath(wavePath, Section.SECTION4, percent), section4Paint);

        // Paints a white triangle below the slanted line from the bottom-right corner to
        // leftAngleShift above the bottom-left corner, covering the wedge that the band paths
        // leave uncovered in this mode.
        if (slanted && !clipToCircle && !flatStyle) {
            wavePath.reset();
            wavePath.moveTo(viewWidth, viewHeight);
            wavePath.lineTo(0, viewHeight - leftAngleShift);
            wavePath.lineTo(0, viewHeight);
            wavePath.lineTo(viewWidth, viewHeight);
            canvas.drawPath(wavePath, shiftPaint);
        }
        if (colorListener != null) {
            // From percent 100 up, the listener gets okColor instead of the blended background.
            colorListener.onColorChanged(percent < 100 ? currentColor : okColor);
        }
        if (clipToCircle && !flatStyle) {
            // REPLACE resets the clip to the full view so the ring stroke, which straddles the
            // circle edge, is not cut in half.
            canvas.clipPath(clipRectPath, Region.Op.REPLACE);
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, (viewWidth / 2) - 1, ringPaint);
        }
    }

    private Path buildWavePath(Path path, Section section, int percent) {
        if (path == null) {
            path = new Path();
        } else {
            path.reset();
        }

        // Worked example for SECTION2, neither flat nor slanted, at percent 50 with a height of
        // 200: ratio = -0.04 + 0.84 × 0.5 = 0.38, so the right-hand top edge sits at y = 76.
        float ratio = getSectionOffset(section) / 100f + ((section.basePercent - getSectionOffset(section)) / 100f) * (100 - percent) / 100f;
        float waveOffset = viewHeight - viewHeight * ratio;

        path.moveTo(viewWidth, viewHeight);
        path.lineTo(viewWidth, viewHeight - waveOffset);
        // The left end of the top edge is raised by leftAngleShift, so the edge is parallel to the
        // slanted bottom.
        path.lineTo(0, viewHeight - waveOffset - leftAngleShift );
        // With clipToCircle or flatStyle the bottom edge is square; otherwise it follows the slant
        // up to leftAngleShift above the bottom-left corner.
        path.lineTo(0, viewHeight - (clipToCircle || flatStyle ? 0 : leftAngleShift));
        path.lineTo(viewWidth, viewHeight);
        return path;
    }

    private int getSectionOffset(Section section) {
        // flatStyle takes precedence over slanted when both are set.
        return flatStyle ? section.fillOffset : slanted ? section.extraShift : section.angleShift;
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

        if (this.colorListener != null) {
            // Uses the two-colour ColorUtils.blend overload, while onDraw uses the three-colour
            // one, and notifies the listener at once.
            currentColor = ColorUtils.blend(orangeColor, greenColor, percent);
            colorListener.onColorChanged(currentColor);
        }
    }

    public Point getBlackAreaCenter() {
        int[] locationOnScreen = new int[2];
        getLocationOnScreen(locationOnScreen);

        int[] locationInWindow = new int[2];
        getLocationInWindow(locationInWindow);

        // Screen point at the horizontal centre, halfway up the slanted bottom wedge; before
        // onMeasure the size fields are 0, so it falls at the view's top-left.
        return new Point(
            locationOnScreen[0] + viewWidth / 2,
            (int)(locationOnScreen[1] + viewHeight - (leftAngleShift / 2f))
        );

    }
    public int getLeftAngleShift() {
        return leftAngleShift;
    }
}
