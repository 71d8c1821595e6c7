/*
 * Builds one promo card laid out top to bottom: a MediaAdView, with a RelativeLayout below it
 * holding the title, a description frame, a star rating, a disclaimer and a call-to-action button
 * stacked upward from the bottom edge. The getters hand the child views out, so content is filled
 * in elsewhere; this class only builds the layout and wires clicks. The two-argument
 * setOnClickListener reads a ClickArea and either makes the whole card clickable or registers this
 * view as the touch listener on each region, recording in touchStates whether that region may
 * click. onTouch then checks touchStates to highlight the card and forward the tap to the stored
 * listener.
 */
package com.my.target.core.ui.views.fspromo.carousel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.target.core.models.ClickArea;
import com.my.target.core.utils.ViewHelper;
import com.my.target.nativeads.views.MediaAdView;
import com.my.target.nativeads.views.StarsRatingView;

import java.util.HashMap;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class FSPromoCardVerticalView extends RelativeLayout implements View.OnTouchListener {

    /**
     * These ids are generated once when the class loads and are shared by every card instance.
     * RelativeLayout resolves rule anchors such as BELOW and ABOVE only among its own children, so
     * the shared ids still point at each card's own views.
     */
    private static final int ctaButtonId = ViewHelper.generateId();
    private static final int mediaViewId = ViewHelper.generateId();
    private static final int titleId = ViewHelper.generateId();
    private static final int descriptionId = ViewHelper.generateId();
    private static final int ratingId = ViewHelper.generateId();
    private static final int disclaimerId = ViewHelper.generateId();
    /**
     * Maps each view that routes touches to onTouch to whether a touch on it counts as a click. A
     * view absent from the map falls back to default handling, and a view mapped to false has its
     * touches swallowed.
     */
    @NonNull
    private final HashMap<View, Boolean> touchStates = new HashMap<>();
    @NonNull
    private final MediaAdView mediaView;
    @NonNull
    private final TextView titleView;
    @NonNull
    private final TextView descriptionView;
    @NonNull
    private final Button ctaButton;
    @NonNull
    private final ViewHelper viewHelper;
    @NonNull
    private final StarsRatingView ratingView;
    @NonNull
    private final TextView disclaimerView;
    @NonNull
    private final RelativeLayout container;
    /**
     * This is the listener given to the two-argument setOnClickListener. onTouch calls it on
     * ACTION_UP with the touched view as argument.
     */
    @Nullable
    private View.OnClickListener clickListener;

    /**
     * Vertical order comes only from rules. The container sits BELOW the media view; inside it the
     * button is pinned to the bottom, the disclaimer is ABOVE the button, the rating is ABOVE the
     * disclaimer, and the description frame sits between the title and the rating. The title has
     * no rule, so it sits at the container's top-left.
     */
    public FSPromoCardVerticalView(@NonNull final Context context) {
        super(context);
        mediaView = new MediaAdView(context);
        titleView = new TextView(context);
        descriptionView = new TextView(context);
        ctaButton = new Button(context);
        viewHelper = new ViewHelper(context);
        ratingView = new StarsRatingView(context);
        disclaimerView = new TextView(context);
        container = new RelativeLayout(context);

        // container

        ViewHelper.setBackground(container, Color.TRANSPARENT, 0, Color.LTGRAY, viewHelper.dp(1), Color.TRANSPARENT);
        LayoutParams containerLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        containerLayoutParams.addRule(RelativeLayout.BELOW, mediaViewId);
        container.setLayoutParams(containerLayoutParams);

        // MediaAdView

        mediaView.setId(mediaViewId);

        // ctaButton

        ctaButton.setId(ctaButtonId);
        ctaButton.setPadding(viewHelper.dp(15), viewHelper.dp(10), viewHelper.dp(15), viewHelper.dp(10));
        ctaButton.setMinimumWidth(viewHelper.dp(100));
        // A null transformation method keeps the CTA text exactly as set, instead of a
        // theme-applied transformation such as all caps.
        ctaButton.setTransformationMethod(null);
        ctaButton.setSingleLine();
        ctaButton.setTextSize(18);
        ctaButton.setEllipsize(TextUtils.TruncateAt.END);
        // Elevation exists only from API 21, so older devices skip it.
        if (ViewHelper.isApiAtLeast(21))
            ctaButton.setElevation(viewHelper.dp(2));

        ViewHelper.setBackground(ctaButton, 0xFF00ABF2, 0xFF0076A9, viewHelper.dp(2));
        ctaButton.setTextColor(Color.WHITE);
        LayoutParams buttonLayoutParams =
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, the value that verb-only rules such as ALIGN_PARENT_BOTTOM
        // and CENTER_HORIZONTAL expect.
        buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        buttonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        buttonLayoutParams.setMargins(
                viewHelper.dp(12),
                viewHelper.dp(12),
                viewHelper.dp(12),
                viewHelper.dp(12)
        );
        ctaButton.setLayoutParams(buttonLayoutParams);

        // TextView with title

        titleView.setId(titleId);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.BLACK);
        titleView.setTypeface(null, Typeface.BOLD);
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setPadding(
                viewHelper.dp(12),
                viewHelper.dp(6),
                viewHelper.dp(1),
                viewHelper.dp(1)
        );
        titleView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));


        // FrameLayout for description

        FrameLayout descriptionFrameLayout = new FrameLayout(getContext());
        // The BELOW-title and ABOVE-rating rules apply to this frame, not to the description text
        // view inside it. That text view wraps its content up to two lines.
        LayoutParams frameLayoutParams =
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        frameLayoutParams.addRule(RelativeLayout.BELOW, titleId);
        frameLayoutParams.addRule(RelativeLayout.ABOVE, ratingId);
        descriptionFrameLayout.setLayoutParams(frameLayoutParams);

        // TextView with description

        descriptionView.setId(descriptionId);
        descriptionView.setTextColor(Color.GRAY);
        descriptionView.setMaxLines(2);
        descriptionView.setTextSize(18);
        descriptionView.setEllipsize(TextUtils.TruncateAt.END);
        descriptionView.setPadding(
                viewHelper.dp(12),
                viewHelper.dp(1),
                viewHelper.dp(1),
                viewHelper.dp(12)
        );
        descriptionView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Rating View

        ratingView.setId(ratingId);
        ratingView.setStarHeight(viewHelper.dp(18));
        ratingView.setStarsPadding(viewHelper.dp(4));
        LayoutParams ratingLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ratingLayoutParams.addRule(ABOVE, disclaimerId);
        ratingLayoutParams.addRule(CENTER_HORIZONTAL, -1);
        ratingView.setLayoutParams(ratingLayoutParams);


        // Disclaimer View

        disclaimerView.setId(disclaimerId);
        LayoutParams disclaimerLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        disclaimerLayoutParams.topMargin = viewHelper.dp(4);
        disclaimerLayoutParams.rightMargin = viewHelper.dp(4);
        disclaimerLayoutParams.addRule(ABOVE, ctaButtonId);
        disclaimerLayoutParams.addRule(CENTER_HORIZONTAL, -1);

        disclaimerView.setLayoutParams(disclaimerLayoutParams);

        // Only mediaView and container are direct children of this layout; the other views live in
        // the container, whose rules position them.
        addView(mediaView);
        addView(container);

        container.addView(titleView);
        descriptionFrameLayout.addView(descriptionView);
        container.addView(descriptionFrameLayout);
        container.addView(ctaButton);
        container.addView(ratingView);
        container.addView(disclaimerView);
    }

    @NonNull
    public final Button getCtaButton() {
        return ctaButton;
    }

    @NonNull
    public final TextView getDescriptionView() {
        return descriptionView;
    }

    @NonNull
    public final TextView getDisclaimerView() {
        return disclaimerView;
    }

    @NonNull
    public final MediaAdView getMediaView() {
        return mediaView;
    }

    @NonNull
    public final StarsRatingView getRatingView() {
        return ratingView;
    }

    @NonNull
    public final TextView getTitleView() {
        return titleView;
    }


    /**
     * This overload takes a ClickArea. If either argument is null, only the click listeners on
     * this view and on the CTA are cleared. Otherwise the flags decide which regions click:
     * whole-card mode, or per-region flags in which this view and the container both follow
     * containerArea, and the CTA is enabled only when ctaButton is set.
     */
    public void setOnClickListener(@Nullable View.OnClickListener listener, @Nullable ClickArea clickArea) {
        clickListener = listener;
        if (listener != null && clickArea != null) {
            // In whole-card mode, taps on this view and on the CTA reach the listener through
            // normal clicks. The media view is routed through onTouch with a true flag, so taps on
            // it also reach the listener.
            if (clickArea.fullCardClickable) {
                super.setOnClickListener(listener);
                ViewHelper.setBackground(container, Color.TRANSPARENT, 0xFFC5EAF8, Color.LTGRAY, viewHelper.dp(1), Color.TRANSPARENT);
                ViewHelper.setBackground(this, Color.TRANSPARENT, 0xFFC5EAF8);
                ctaButton.setOnClickListener(listener);
                ctaButton.setEnabled(true);
                mediaView.setOnTouchListener(this);
                touchStates.put(mediaView, true);
            } else {
                // In region mode, every region sends touches to onTouch, which decides per view
                // from the flags stored below. For example, with title true and description false,
                // a tap on the title highlights the card and fires a click, while a tap on the
                // description is consumed with no click.
                setOnTouchListener(this);
                container.setOnTouchListener(this);
                mediaView.setOnTouchListener(this);
                titleView.setOnTouchListener(this);
                descriptionView.setOnTouchListener(this);
                ratingView.setOnTouchListener(this);
                disclaimerView.setOnTouchListener(this);

                touchStates.put(mediaView, clickArea.media);
                touchStates.put(this, clickArea.containerArea);
                touchStates.put(container, clickArea.containerArea);
                touchStates.put(titleView, clickArea.title);
                touchStates.put(descriptionView, clickArea.description);
                touchStates.put(ratingView, clickArea.rating);
                touchStates.put(disclaimerView, clickArea.disclaimer);
                if (clickArea.ctaButton) {
                    ctaButton.setOnClickListener(clickListener);
                    ctaButton.setEnabled(true);
                } else {
                    ctaButton.setOnClickListener(null);
                    ctaButton.setEnabled(false);
                }
            }
        } else {
            super.setOnClickListener(null);
            ctaButton.setOnClickListener(null);
        }
    }

    /**
     * Returns false for views not in touchStates so they keep default handling, and true for every
     * mapped view so the gesture stays here. For a clickable view, DOWN sets the highlight color,
     * CANCEL clears it, and UP clears it and then calls clickListener with the touched view; other
     * actions such as MOVE only return true.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!touchStates.containsKey(view)) {
            return false;
        }
        if (!touchStates.get(view)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setBackgroundColor(0xFFC5EAF8);
                break;
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(Color.TRANSPARENT);
                break;
            case MotionEvent.ACTION_UP:
                setBackgroundColor(Color.TRANSPARENT);
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
                break;
        }
        return true;
    }
}
