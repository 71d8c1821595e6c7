/*
 * A fullscreen promo card that lays out a media view above a two-line, end-ellipsized title pinned
 * to the bottom. setOnClickListener and onTouch share the clickListener field and the touchEnabled
 * map. setOnClickListener fills both from a ClickArea, and onTouch then decides, per touched
 * child, whether a touch highlights the card and fires the listener or is silently swallowed.
 * onMeasure measures the card twice so that its width ends up equal to the media view's measured
 * height.
 */
package com.my.target.core.ui.views.fspromo.carousel;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.target.core.models.ClickArea;
import com.my.target.core.utils.ViewHelper;
import com.my.target.nativeads.views.MediaAdView;

import java.util.HashMap;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class FSPromoCardHorizontalView extends RelativeLayout implements View.OnTouchListener {

    @NonNull
    private final MediaAdView mediaAdView;
    @NonNull
    private final TextView titleView;
    /**
     * These ids are static, so every instance uses the same two ids. They only need to differ
     * within one card, where the media view is placed by referring to the title's id.
     */
    private static final int mediaViewId = ViewHelper.generateViewId();
    private static final int textViewId = ViewHelper.generateViewId();
    @NonNull
    private final ViewHelper dimens;
    @NonNull
    private final HashMap<View, Boolean> touchEnabled = new HashMap<>();
    @Nullable
    private View.OnClickListener clickListener;

    public FSPromoCardHorizontalView(@NonNull final Context context) {
        super(context);
        mediaAdView = new MediaAdView(context);
        titleView = new TextView(context);
        dimens = new ViewHelper(context);

        mediaAdView.setId(mediaViewId);
        titleView.setId(textViewId);
        titleView.setTextColor(0xFF000000);
        titleView.setLines(2);
        titleView.setTextSize(18);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setPadding(dimens.dpToPx(12), dimens.dpToPx(1), dimens.dpToPx(1), dimens.dpToPx(12));

        RelativeLayout.LayoutParams textViewLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textViewLayoutParams.topMargin = dimens.dpToPx(2);
        // The title sits at the bottom and the media view takes the full width above it, so the
        // title's height decides how much vertical space the media gets.
        textViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        titleView.setLayoutParams(textViewLayoutParams);

        RelativeLayout.LayoutParams mediaLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The title's id is already set at this point, which the ABOVE rule needs because it finds
        // its anchor by id.
        mediaLayoutParams.addRule(RelativeLayout.ABOVE, textViewId);

        addView(titleView);
        mediaAdView.setLayoutParams(mediaLayoutParams);
        addView(mediaAdView);
    }

    @NonNull
    public final TextView getTitleView() {
        return titleView;
    }

    @NonNull
    public final MediaAdView getMediaAdView() {
        return mediaAdView;
    }

    public void setOnClickListener(@Nullable final View.OnClickListener listener, @Nullable final ClickArea clickArea) {
        // Kept for onTouch, which calls it with the touched child view as the argument rather than
        // the card.
        clickListener = listener;
        if (listener != null && clickArea != null) {
            if (clickArea.wholeCardClickable) {
                // Whole-card mode: the card itself gets the listener and a pressed selector. The
                // media view alone is registered with onTouch, so its touches also reach the
                // listener.
                super.setOnClickListener(listener);
                // pressing effect for whole card
                ViewHelper.setSelectorBackground(this, Color.TRANSPARENT, 0xFFC5EAF8);
                mediaAdView.setOnTouchListener(this);
                touchEnabled.put(mediaAdView, true);
            } else {
                // Split mode: the card, media and title all go through onTouch. Each ClickArea
                // flag decides whether touches on that part click or are only consumed.
                setOnTouchListener(this);
                mediaAdView.setOnTouchListener(this);
                titleView.setOnTouchListener(this);
                touchEnabled.put(mediaAdView, clickArea.mediaClickable);
                touchEnabled.put(this, clickArea.cardClickable);
                touchEnabled.put(titleView, clickArea.titleClickable);
            }
        } else {
            // clickListener is now null, so touch listeners set by an earlier call still consume
            // touches but deliver no click.
            super.setOnClickListener(null);
        }
    }

    @Override
    public boolean onTouch(@NonNull final View view, @NonNull final MotionEvent motionEvent) {
        // Touches on registered views are consumed; clicks are delivered only for enabled ones
        if (touchEnabled.containsKey(view)) {
            if (touchEnabled.get(view)) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The highlight is applied to the whole card whichever child was touched.
                        // UP and CANCEL clear it, and only UP fires the click.
                        setBackgroundColor(0xFFC5EAF8);
                        break;
                    case MotionEvent.ACTION_UP:
                        setBackgroundColor(Color.TRANSPARENT);
                        if (clickListener != null) {
                            clickListener.onClick(view);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        setBackgroundColor(Color.TRANSPARENT);
                        break;
                }
                return true;
            } else {
                // A registered but disabled part still returns true, so its touches are swallowed
                // instead of reaching the card's own click handling.
                return true;
            }
        }
        // A view that uses this listener but has no map entry gets false, leaving the event to its
        // default handling.
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, final int heightMeasureSpec) {
        // The first pass gives the media view a measured height. The second pass remeasures with
        // the width fixed exactly to that height, so media measured 300px high gives a card
        // exactly 300px wide.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int mediaHeight = mediaAdView.getMeasuredHeight();
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(mediaHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
