/*
 * Draws a round charge gauge. The layers are a black centre disc, a green fill clipped to the
 * inner circle whose 10° slanted edge moves with percent, a clockwise progress arc from twelve
 * o'clock, a crown ring with an adjustable splash ring, two labels along the crown and two ticks.
 * Sizes given in dp are scaled once in init. onMeasure derives the inner diameter, the fill's
 * start offset, the clip oval and every arc rectangle from the measured width, so it must run
 * before onDraw. setPercent and the splash setters only store values for the next draw.
 */
package com.brivirel.optimizer.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.brivirel.optimizer.R;

import timber.log.Timber;

public class NightStandIndicatorView extends View {

    /**
     * Offset of the fill's slanted edge at percent 0, set in onMeasure so that the edge is just
     * tangent to the bottom of the inner circle.
     */
    private double startHeight;
    private float circleDiameter;
    private Paint shadowPaint;
    private Path wavePath;
    private Paint centerPaint;
    private Paint crownPaint;
    private Paint splashPaint;
    private Paint progressPaint;
    private float splashInnerRadius;
    private float crownInnerRadius;
    private int viewHeight;
    private int viewWidth;

    private float density;
    private int crownColor;
    private int crownSplashColor;
    private float crownWidth = 60f;
    private float crownStrokeWidth = 20f;
    private float circularProgressWidth = 7f;
    private float circularProgressGap = 3f;
    private int percent = 0;
    private int splashStrokeWidth = 0;
    private int splashAlpha = 0xFF;

    private final int progressColor = Color.rgb(64, 170, 0);
    private Path clipPath = new Path();
    private final RectF progressOuterRect = new RectF();
    private final RectF progressRect = new RectF();
    private final RectF crownRect = new RectF();
    private final RectF fullRect = new RectF();

    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public static final double SLANT_ANGLE_RAD = Math.toRadians(10);

    private float crownOuterRadius;
    private String speedChargeText;
    private String continuousChargeText;

    public NightStandIndicatorView(Context context) {
        super(context);
        init(context, null);
    }

    public NightStandIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NightStandIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NightStandIndicatorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        crownColor = ContextCompat.getColor(getContext(), R.color.night_stand_crown_color);
        crownSplashColor = ContextCompat.getColor(getContext(), R.color.night_stand_crown_splash_color);

        // Default size taken from a dimension resource; onMeasure replaces both fields with the
        // measured size.
        viewWidth = getResources().getDimensionPixelSize(R.dimen.acc_indicator_view_size);
        viewHeight = viewWidth;

        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setColor(progressColor);

        centerPaint = new Paint();
        centerPaint.setAntiAlias(true);
        centerPaint.setStyle(Paint.Style.FILL);
        centerPaint.setColor(Color.BLACK);

        wavePath = new Path();

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndicatorView);
            percent = a.getInt(R.styleable.IndicatorView_percent, 0);
            a.recycle();
        }

        density = getResources().getDisplayMetrics().density;

        // The four dp sizes are scaled in place, so init must run exactly once per instance.
        crownStrokeWidth *= density;
        circularProgressGap *= density;
        crownWidth *= density;
        circularProgressWidth *= density;

        // Insets from the view edge, with density 2 for example: crownOuterRadius = 120 + 14 + 6 =
        // 140 (inner circle); splashInnerRadius = 127, the progress stroke's centre line;
        // crownInnerRadius = 100, the crown stroke's centre line, so the 40 px crown spans insets
        // 80 to 120.
        crownOuterRadius = crownWidth + circularProgressWidth + circularProgressGap;
        splashInnerRadius = crownWidth + circularProgressWidth / 2f;
        crownInnerRadius = crownWidth - crownStrokeWidth + crownStrokeWidth / 2f;

        crownPaint = new Paint();
        crownPaint.setStrokeWidth(crownStrokeWidth);
        crownPaint.setAntiAlias(true);
        crownPaint.setStyle(Paint.Style.STROKE);
        crownPaint.setColor(crownColor);

        splashPaint = new Paint();
        splashPaint.setAntiAlias(true);
        splashPaint.setStyle(Paint.Style.STROKE);
        splashPaint.setColor(crownSplashColor);

        progressPaint = new Paint();
        progressPaint.setStrokeWidth(circularProgressWidth);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(progressColor);

        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAlpha(178); //70%
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        textPaint.setTextSize(9 * density);

        tickPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        tickPaint.setColor(Color.WHITE);
        // 204 of 255 is 80 % opacity.
        tickPaint.setAlpha(204);
        tickPaint.setStrokeWidth(1f * density);

        speedChargeText = getContext().getString(R.string.speed_charge).toUpperCase();
        continuousChargeText = getContext().getString(R.string.continuous_charge).toUpperCase();

        // Software rendering on pre-Lollipop devices lets the clipPath call in onDraw take effect.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        Timber.d("onMeasure SHADOW_CROWN_WIDTH %f, CIRCULAR_PROGRESS_GAP %f, SHADOW_CROWN_SPLASH_WIDTH %f, CIRCULAR_PROGRESS_WIDTH %f",
                crownStrokeWidth, circularProgressGap, crownWidth, circularProgressWidth);

        this.viewWidth = getMeasuredWidth();
        this.viewHeight = getMeasuredHeight();
        // Example: width 400 at density 2 gives 400 − 2 × 140 = 120 for the inner circle.
        circleDiameter = viewWidth - 2 * crownOuterRadius;

        final float main = circleDiameter / 2f;
        final double aux = main / Math.cos(SLANT_ANGLE_RAD);
        final double shift = Math.tan(Math.toRadians(10)) * viewWidth / 2f;
        // With those numbers: 400 − 140 − 60 − 60.93 + 35.27 ≈ 174.34. The edge line is then 60.93
        // × cos 10° = 60 from the centre, just touching the circle's bottom.
        startHeight = viewHeight - crownOuterRadius - main - aux + shift;

        Timber.d("mWidth %d, mHeight %d, mStartHeight %f, mCircleDiameter %f", viewWidth, viewHeight, startHeight, circleDiameter);

        progressOuterRect.set(crownOuterRadius, crownOuterRadius, viewWidth - crownOuterRadius, viewHeight - crownOuterRadius);
        clipPath.reset();
        // The fill is clipped to this oval, which is the inner circle inside the progress ring.
        clipPath.addOval(progressOuterRect, Path.Direction.CCW);

        progressRect.set(splashInnerRadius, splashInnerRadius, viewWidth - splashInnerRadius, viewHeight - splashInnerRadius);
        crownRect.set(crownInnerRadius, crownInnerRadius, viewWidth - crownInnerRadius, viewHeight - crownInnerRadius);
        fullRect.set(0, 0, viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Timber.d("canvas w %d, h %d", canvas.getWidth(), canvas.getHeight());

        // The disc ends 2 px inside the crown stroke's centre line, so the crown covers its rim;
        // with the example sizes the radius is (400 − 200 − 4) / 2 = 98.
        float centerRadius = ((viewWidth - 2f * crownInnerRadius) - 4f) / 2f;
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, centerRadius, centerPaint);

        // The clip is saved and restored so that it limits only the fill; the arcs and text drawn
        // later are not cut.
        int state = canvas.save();
        canvas.clipPath(clipPath, Region.Op.INTERSECT);

        wavePath.reset();
        // At 100 the edge is pushed 3 % of the diameter beyond the linear mapping; other values
        // are used unchanged.
        int progress = percent == 100 ? 103 : percent; // magic number
        wavePath = buildWavePathMagic(wavePath, progress);
        canvas.drawPath(wavePath, shadowPaint);

        canvas.restoreToCount(state);

        // Starts at twelve o'clock and sweeps 3.6° per percent, so 100 gives a full circle.
        canvas.drawArc(progressRect, -90f, 3.6f * percent, false, progressPaint);

        canvas.drawArc(crownRect, -90f, 360f, false, crownPaint);

        splashPaint.setStrokeWidth(splashStrokeWidth * density);
        splashPaint.setAlpha(splashAlpha);
        // The splash ring's inner edge stays at radius viewWidth/2 − crownWidth, which is the
        // crown's inner edge; a wider stroke grows it outward over the crown, which it is drawn
        // after.
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, (viewWidth /2) - crownWidth + splashStrokeWidth * density / 2f, splashPaint);

        // A new Path is allocated on every draw. The first label follows the crown's centre line
        // from twelve to three o'clock, and the 4 dp vOffset moves it off that line.
        Path arcPath = new Path();
        arcPath.addArc(crownRect, -90f, 90f);
        canvas.drawTextOnPath(speedChargeText, arcPath, 0, 4 * density, textPaint);

        arcPath.reset();
        // The second label spans the 72° of crown just left of twelve o'clock.
        arcPath.addArc(crownRect, -162f, 72f);
        canvas.drawTextOnPath(continuousChargeText, arcPath, 0, 4 * density, textPaint);

        // Tick across the crown at twelve o'clock, from 2 dp inside its outer edge down to
        // crownWidth.
        canvas.drawLine(viewWidth / 2, (crownWidth - crownStrokeWidth) + 2 * density, viewWidth / 2, crownWidth, tickPaint);

        state = canvas.save();
        // Rotating by 288° moves the twelve o'clock tick to −162°, the start of the second label's
        // arc.
        canvas.rotate(288f, viewWidth / 2, viewHeight / 2);
        canvas.drawLine(viewWidth / 2, (crownWidth - crownStrokeWidth) + 2 * density, viewWidth / 2, crownWidth, tickPaint);
        canvas.restoreToCount(state);
    }

    private Path buildWavePathMagic(Path path, int percent) {
        if (path == null) {
            path = new Path();
        } else {
            path.reset();
        }

        // With the example sizes at percent 50: shift = 174.34 + 60 = 234.34, so v2 ≈ 165.66 and
        // v1 ≈ 1329. The result is a bottom-left triangle whose edge rises at 10°, and the onDraw
        // clip leaves only the part inside the circle.
        final double shift = startHeight + (percent * circleDiameter / 100f);
        final float v1 = (float)((shift) / Math.tan(SLANT_ANGLE_RAD));
        final float v2 = (float)(viewHeight - (shift));

        path.moveTo(0, viewHeight);
        path.lineTo(v1, viewHeight);
        path.lineTo(0, v2);
        path.lineTo(0, viewHeight);

        return path;
    }


    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public int getSplashstokewidth() {
        return splashStrokeWidth;
    }

    public void setSplashstokewidth(int splashstokewidth) {
        // Width in dp; onDraw multiplies it by density for both the stroke and the radius.
        this.splashStrokeWidth = splashstokewidth;
    }

    public int getSplashstokealpha() {
        return splashAlpha;
    }

    public void setSplashstokealpha(int splashstokealpha) {
        // Passed to Paint.setAlpha, so 0 to 255 is the meaningful range.
        this.splashAlpha = splashstokealpha;
    }
}
