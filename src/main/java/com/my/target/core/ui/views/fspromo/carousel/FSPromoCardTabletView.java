/*
 * A tablet promo card built as a vertical layout. The media view sits on top, with a bordered
 * inner container below holding the title, description, star rating, domain and a call-to-action
 * button. Text sizes and star height come from static fields of FSPromoCarouselTabletView, so all
 * cards follow the carousel's values. setOnClickListener fills the clickListener field and
 * touchEnabled map from a ClickArea. onTouch then highlights the card and fires the listener for
 * enabled parts, and swallows touches on disabled ones. The CTA button never goes through onTouch;
 * it is wired with an ordinary click listener and its enabled state.
 */
package com.my.target.core.ui.views.fspromo.carousel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.target.core.models.ClickArea;
import com.my.target.core.utils.ViewHelper;
import com.my.target.nativeads.views.MediaAdView;
import com.my.target.nativeads.views.StarsRatingView;

import java.util.HashMap;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class FSPromoCardTabletView extends LinearLayout implements View.OnTouchListener {

    @NonNull
    private final MediaAdView mediaAdView;
    @NonNull
    private final TextView descriptionView;
    @NonNull
    private final TextView titleView;
    @NonNull
    private final LinearLayout containerLayout;
    @NonNull
    private final Button ctaButton;
    /**
     * These ids are static, so every instance of this card reuses the same values.
     */
    private static final int buttonId = ViewHelper.generateViewId();
    private static final int mediaViewId = ViewHelper.generateViewId();
    private static final int titleId = ViewHelper.generateViewId();
    private static final int descriptionId = ViewHelper.generateViewId();
    private static final int starsId = ViewHelper.generateViewId();
    private static final int domainId = ViewHelper.generateViewId();
    @NonNull
    private final ViewHelper dimens;
    @Nullable
    private View.OnClickListener clickListener;
    @NonNull
    private final StarsRatingView starsRatingView;
    @NonNull
    private final TextView domainView;
    @NonNull
    private final HashMap<View, Boolean> touchEnabled = new HashMap<>();

    public FSPromoCardTabletView(@NonNull Context context) {
        super(context);
        mediaAdView = new MediaAdView(context);
        titleView = new TextView(context);
        descriptionView = new TextView(context);
        ctaButton = new Button(context);
        dimens = new ViewHelper(context);
        starsRatingView = new StarsRatingView(context);
        domainView = new TextView(context);
        containerLayout = new LinearLayout(context);

        // Container
        setOrientation(VERTICAL);
        // Children of the outer layout are centred horizontally: the media view on top, the
        // bordered container below it.
        setGravity(Gravity.CENTER_HORIZONTAL);

        // Inner container
        ViewHelper.setBorderedSelectorBackground(containerLayout, Color.TRANSPARENT, Color.TRANSPARENT, 0xFFCCCCCC, dimens.dpToPx(1), 0);
        containerLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        containerLayout.setOrientation(VERTICAL);

        // MediaAdView
        mediaAdView.setId(mediaViewId);

        // CTA button
        ctaButton.setId(buttonId);
        ctaButton.setPadding(dimens.dpToPx(15), dimens.dpToPx(10), dimens.dpToPx(15), dimens.dpToPx(10));
        ctaButton.setMinimumWidth(dimens.dpToPx(100));
        // Clearing the transformation method shows the label in the case it was given, rather than
        // any caps transformation a theme applies to buttons.
        ctaButton.setTransformationMethod(null);
        ctaButton.setSingleLine();
        ctaButton.setTextSize(FSPromoCarouselTabletView.descriptionTextSize);
        ctaButton.setEllipsize(TextUtils.TruncateAt.END);
        // setElevation exists only from API level 21, so older devices get the button without a
        // shadow.
        if (ViewHelper.isApiLevelAtLeast(21)) {
            ctaButton.setElevation(dimens.dpToPx(2));
        }
        ViewHelper.setRoundedSelectorBackground(ctaButton, 0xFF00ABF2, 0xFF0076A9, dimens.dpToPx(2));
        ctaButton.setTextColor(0xFFffffff);

        LayoutParams buttonLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonLayoutParams.setMargins(dimens.dpToPx(12), dimens.dpToPx(12), dimens.dpToPx(12), dimens.dpToPx(12));
        buttonLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        ctaButton.setLayoutParams(buttonLayoutParams);

        // Title text view
        titleView.setId(titleId);
        // The title, description and CTA button all share
        // FSPromoCarouselTabletView.descriptionTextSize. The title is bold, kept to one line and
        // ellipsized at the end.
        titleView.setTextSize(FSPromoCarouselTabletView.descriptionTextSize);
        titleView.setTextColor(0xFF000000);
        titleView.setTypeface(null, Typeface.BOLD);
        titleView.setLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setPadding(dimens.dpToPx(12), dimens.dpToPx(6), dimens.dpToPx(1), dimens.dpToPx(1));
        titleView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Description text view
        descriptionView.setId(descriptionId);
        descriptionView.setTextColor(0xFF888888);
        // The description is fixed at two lines, so cards keep the same height whatever the length
        // of the text.
        descriptionView.setLines(2);
        descriptionView.setTextSize(FSPromoCarouselTabletView.descriptionTextSize);
        descriptionView.setEllipsize(TextUtils.TruncateAt.END);
        descriptionView.setPadding(dimens.dpToPx(12), dimens.dpToPx(1), dimens.dpToPx(1), dimens.dpToPx(12));
        descriptionView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Stars rating view
        starsRatingView.setId(starsId);
        // The star height reuses the categoryTextSize value, converted as a dp size.
        starsRatingView.setStarHeight(dimens.dpToPx(FSPromoCarouselTabletView.categoryTextSize));
        starsRatingView.setStarsPadding(dimens.dpToPx(4));
        LayoutParams starsLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        starsLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        starsRatingView.setLayoutParams(starsLayoutParams);

        // Domain view
        domainView.setId(domainId);

        LayoutParams domainLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        domainLayoutParams.topMargin = dimens.dpToPx(4);
        domainLayoutParams.rightMargin = dimens.dpToPx(4);
        domainView.setLayoutParams(domainLayoutParams);

        // Add subviews
        addView(mediaAdView);
        // The order of addView calls is the on-screen order: media first, then in the container
        // the title, description, stars, domain and finally the CTA button.
        addView(containerLayout);
        containerLayout.addView(titleView);
        containerLayout.addView(descriptionView);
        containerLayout.addView(starsRatingView);
        containerLayout.addView(domainView);

        containerLayout.addView(ctaButton);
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
    public final TextView getDomainView() {
        return domainView;
    }

    @NonNull
    public final MediaAdView getMediaAdView() {
        return mediaAdView;
    }

    @NonNull
    public final StarsRatingView getStarsRatingView() {
        return starsRatingView;
    }

    @NonNull
    public final TextView getTitleView() {
        return titleView;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setOnClickListener(@Nullable final View.OnClickListener listener, @Nullable final ClickArea clickArea) {
        // Kept for onTouch and for the CTA button in split mode.
        clickListener = listener;
        if (listener != null && clickArea != null) {
            if (clickArea.wholeCardClickable) {
                super.setOnClickListener(listener);
                // pressing effect for whole card
                ViewHelper.setBorderedSelectorBackground(containerLayout, Color.TRANSPARENT, 0xFFC5EAF8, 0xFFCCCCCC, dimens.dpToPx(1), 0);
                ViewHelper.setSelectorBackground(this, Color.TRANSPARENT, 0xFFC5EAF8);
                // The button is enabled explicitly because an earlier split-mode call may have
                // disabled it.
                ctaButton.setOnClickListener(listener);
                ctaButton.setEnabled(true);
                // The media view is the only child routed through onTouch in this mode.
                mediaAdView.setOnTouchListener(this);
                touchEnabled.put(mediaAdView, true);
            } else {
                // Split mode: every part except the button is routed through onTouch, and its
                // ClickArea flag decides whether touches click or are only consumed.
                setOnTouchListener(this);
                containerLayout.setOnTouchListener(this);
                mediaAdView.setOnTouchListener(this);
                titleView.setOnTouchListener(this);
                descriptionView.setOnTouchListener(this);
                starsRatingView.setOnTouchListener(this);
                domainView.setOnTouchListener(this);

                touchEnabled.put(mediaAdView, clickArea.mediaClickable);
                // The card and the inner container share cardClickable, so touches on empty
                // container space behave like touches on the card.
                touchEnabled.put(this, clickArea.cardClickable);
                touchEnabled.put(containerLayout, clickArea.cardClickable);
                touchEnabled.put(titleView, clickArea.titleClickable);
                touchEnabled.put(descriptionView, clickArea.descriptionClickable);
                touchEnabled.put(starsRatingView, clickArea.ratingClickable);
                touchEnabled.put(domainView, clickArea.domainClickable);

                // The button is not in touchEnabled. When ctaClickable is false it loses its
                // listener and is disabled, so pressing it does nothing.
                if (clickArea.ctaClickable) {
                    ctaButton.setOnClickListener(clickListener);
                    ctaButton.setEnabled(true);
                } else {
                    ctaButton.setOnClickListener(null);
                    ctaButton.setEnabled(false);
                }
            }
        } else {
            // clickListener is now null. Touch listeners from an earlier call still consume
            // touches but fire nothing, and the button's enabled state is left as it was.
            super.setOnClickListener(null);
            ctaButton.setOnClickListener(null);
        }
    }

    @Override
    public boolean onTouch(@NonNull final View view, @NonNull final MotionEvent motionEvent) {
        // Touches on registered views are consumed; clicks are delivered only for enabled ones
        if (touchEnabled.containsKey(view)) {
            if (touchEnabled.get(view)) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The highlight goes on the outer card, whichever child was touched. UP
                        // and CANCEL clear it, and only UP fires the click.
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
                // rather than passed to the card's own click handling.
                return true;
            }
        }
        // A view that uses this listener but has no map entry gets false, leaving the event to its
        // default handling.
        return false;
    }
}
