/*
 * Builds a tablet full-screen promo: a header of icon, title and category line, a description
 * below it, a horizontal card carousel below that, and a close button hidden until showCloseButton
 * runs. The constructor scales sizes from the screen metrics and builds the fixed view tree, and
 * setBanner fills it with the banner's images, texts and cards. setClickHandler makes either the
 * whole view or chosen parts react, and onTouch and onClick pass taps to the stored listener only
 * after both setBanner and setClickHandler have run. Playback callbacks do nothing, and
 * onOrientationChanged sets how many cards fit across through the nested layout manager.
 */
package com.my.target.core.ui.views.fspromo.carousel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.target.core.models.banners.Banner;
import com.my.target.core.models.banners.BannerCard;
import com.my.target.core.models.ClickArea;
import com.my.target.core.resources.BitmapResources;
import com.my.target.core.ui.views.CacheImageView;
import com.my.target.core.ui.views.controls.IconButton;
import com.my.target.core.ui.views.fspromo.FSPromoView;
import com.my.target.core.ui.views.video.VideoTextureView;
import com.my.target.core.utils.ViewHelper;
import com.my.target.nativeads.models.ImageData;

import java.util.HashMap;
import java.util.List;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Implementation of carousel promo banners view for tablets
 * overlay rule - iconView:description:carousel
 */
@SuppressWarnings("ViewConstructor")
public class FSPromoCarouselTabletView extends FSPromoView implements View.OnClickListener, View.OnTouchListener {

    // dynamic resource identifiers
    private static final int closeButtonId = ViewHelper.generateViewId();
    /**
     * Each id is generated once when the class loads, so all instances share them; the
     * RelativeLayout rules in the constructor refer to siblings through these ids.
     */
    private static final int iconId = ViewHelper.generateViewId();
    private static final int titleId = ViewHelper.generateViewId();
    private static final int descriptionId = ViewHelper.generateViewId();
    private static final int layoutId = ViewHelper.generateViewId();
    private static final int categoryId = ViewHelper.generateViewId();
    private static final int recyclerId = ViewHelper.generateViewId();

    // sizes
    static int descriptionTextSize = 18;
    /**
     * Both text sizes are static and reassigned by each constructor, so other code in this package
     * sees the values of the most recently built view.
     */
    static int categoryTextSize = 18;
    /**
     * Icon width in dp, scaled in the constructor and read by setBanner when sizing the icon.
     */
    private int iconSize = 96;

    @NonNull
    private final IconButton closeButton;
    @NonNull
    private final ViewHelper dpConverter;
    @NonNull
    private final IconButton infoButton;
    /**
     * Maps each tap-aware view to whether a tap on it counts as a promo click; filled only in the
     * partial-click branch of setClickHandler and read by onTouch.
     */
    @NonNull
    private final HashMap<View, Boolean> touchMap;

    @Nullable
    private FSPromoView.OnPromoClickListener clickListener;

    @Nullable
    private Banner banner;

    @NonNull
    private final TextView titleView;
    @NonNull
    private final TextView categoryView;
    @NonNull
    private final CacheImageView iconView;
    @NonNull
    private final TextView descriptionView;
    @NonNull
    private final FSPromoRecyclerTabletView recyclerView;

    /**
     * The carousel width divided by this gives each card's width in portrait; the constructor
     * picks 2.5 or 1.5 from the screen's aspect ratio.
     */
    private float slideRatio = 1.5f;

    public FSPromoCarouselTabletView(@NonNull Context context) {
        super(context);

        ViewHelper.setBackgroundStyle(this, Color.WHITE, 0xFFC5EAF8);

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(dm);
        }
        float density = dm.density;
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // Long side over short side, so the result does not depend on orientation: 1024x768 gives
        // about 1.33, below 1.5, so 2.5 cards share the width; 1280x800 gives 1.6, so 1.5 cards
        // do.
        if (((float) Math.max(screenWidth, screenHeight) / Math.min(screenWidth, screenHeight)) < 1.5) {
            slideRatio = 2.5f;
        } else {
            slideRatio = 1.5f;
        }

        // Grows linearly with the smallest screen side in dp and equals 1 at 600 dp: a 900 dp side
        // gives 1 + 300/600 = 1.5, so padding 45, text sizes 27 and icon 144.
        float scaleCoefficient = (1.0f
                + 1.0f * (Math.min(screenWidth / density, screenHeight / density) - 600) / 600);
        // Used only as the title's text size further down.
        int padding = (int) (30 * scaleCoefficient);
        descriptionTextSize = (int) (18 * scaleCoefficient);
        iconSize = (int) (96 * scaleCoefficient);
        categoryTextSize = (int) (18 * scaleCoefficient);

        closeButton = new IconButton(context);
        dpConverter = new ViewHelper(context);
        infoButton = new IconButton(context);
        titleView = new TextView(context);
        categoryView = new TextView(context);
        iconView = new CacheImageView(context);

        // banner
        RelativeLayout layoutHeader = new RelativeLayout(context);

        layoutHeader.setId(layoutId);
        layoutHeader.setPadding(dpConverter.dpToPx(20), dpConverter.dpToPx(0), dpConverter.dpToPx(20), dpConverter.dpToPx(0));

        closeButton.setId(closeButtonId);
        closeButton.setContentDescription("close");
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageParams.setMargins(dpConverter.dpToPx(10), dpConverter.dpToPx(10), dpConverter.dpToPx(10), dpConverter.dpToPx(10));
        imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Stays hidden until showCloseButton makes it visible.
        closeButton.setVisibility(GONE);
        closeButton.setLayoutParams(imageParams);

        descriptionView = new TextView(context);
        descriptionView.setId(descriptionId);
        descriptionView.setTextColor(Color.BLACK);
        descriptionView.setTextSize(descriptionTextSize);
        descriptionView.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams descrParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        descrParams.setMargins(dpConverter.dpToPx(20), 0, dpConverter.dpToPx(20), 0);
        // The description sits below the header and the carousel below the description, stacking
        // the three in the inner layout.
        descrParams.addRule(RelativeLayout.BELOW, layoutId);
        descriptionView.setLayoutParams(descrParams);

        iconView.setId(iconId);
        iconView.setContentDescription("icon");

        titleView.setId(titleId);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.setMargins(dpConverter.dpToPx(4), 0, dpConverter.dpToPx(4), 0);

        titleView.setLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTypeface(null, Typeface.BOLD);

        // The title sits right of the icon; the category line is placed right of the icon and
        // under the title.
        textParams.addRule(RelativeLayout.RIGHT_OF, iconId);
        titleView.setTextSize(padding);
        titleView.setLayoutParams(textParams);

        RelativeLayout.LayoutParams descriptionParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        descriptionParams.addRule(RelativeLayout.RIGHT_OF, iconId);
        descriptionParams.addRule(RelativeLayout.BELOW, titleId);
        descriptionParams.setMargins(dpConverter.dpToPx(4), 0, dpConverter.dpToPx(4), 0);

        categoryView.setId(categoryId);
        categoryView.setTextSize(descriptionTextSize);
        categoryView.setLines(1);
        categoryView.setEllipsize(TextUtils.TruncateAt.END);
        categoryView.setLayoutParams(descriptionParams);

        // carousel
        recyclerView = new FSPromoRecyclerTabletView(context);
        recyclerView.setId(recyclerId);
        recyclerView.setPadding(0, dpConverter.dpToPx(16), 0, dpConverter.dpToPx(12));
        // Outer margin for the first and last cards, read by CarouselLayoutManager when measuring
        // them.
        recyclerView.setSideSlidesMargins(dpConverter.dpToPx(20));
        RelativeLayout.LayoutParams recyclerParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        recyclerParams.addRule(RelativeLayout.BELOW, descriptionId);
        recyclerView.setLayoutParams(recyclerParams);

        RelativeLayout layout = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(15, -1);

        layout.setLayoutParams(layoutParams);

        layoutHeader.addView(iconView);
        layoutHeader.addView(titleView);
        layoutHeader.addView(categoryView);

        RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rParams.setMargins(0, dpConverter.dpToPx(20), 0, 0);

        layoutHeader.setLayoutParams(rParams);

        layout.addView(layoutHeader);
        layout.addView(descriptionView);
        layout.addView(recyclerView);

        // The close button is added after the content, so it is drawn above it.
        addView(layout);
        addView(closeButton);

        touchMap = new HashMap<>();
    }

    @Override
    public void setBanner(@NonNull Banner banner) {
        super.setBanner(banner);
        this.banner = banner;

        ImageData closeImage = banner.getCloseIcon();

        // A banner-supplied close image is preferred; otherwise a BitmapResources bitmap sized by
        // dpToPx(28) is used, and if that is null the button keeps its current image.
        if (closeImage != null && closeImage.getData() != null) {
            closeButton.setBitmap(closeImage.getData(), true);
        } else {
            // default CLOSE image
            Bitmap image = BitmapResources.getBitmap(dpConverter.dpToPx(28));
            if (image != null) {
                closeButton.setBitmap(image, false);
            }
        }

        // setting sizes
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ImageData icon = banner.getIcon();

        // Without an icon both stay 0, which leaves the params at WRAP_CONTENT.
        int width = 0;
        int height = 0;

        if (icon != null) {
            width = icon.getWidth();
            height = icon.getHeight();
        }

        // Width is fixed at iconSize dp and height keeps the image's aspect ratio: a 200x100 icon
        // with dpToPx(iconSize) returning 192 gets 192x96 px. Scaling is skipped when either side
        // is 0.
        if (width != 0 && height != 0) {
            int iconWidth = dpConverter.dpToPx(iconSize);
            int iconHeight = (int) (1.0f * height / width * dpConverter.dpToPx(iconSize));
            iconParams.width = iconWidth;
            iconParams.height = iconHeight;
        }

        // Fresh params are set on every call, so a later banner without icon sizes falls back to
        // WRAP_CONTENT instead of keeping the previous size.
        iconView.setLayoutParams(iconParams);

        if (icon != null) {
            iconView.setImageBitmap(icon.getData());
        }

        titleView.setTextColor(Color.BLACK);
        titleView.setText(banner.getTitle());

        // category + subcategory
        String categoryText;
        String category = banner.getCategory();
        String subcategory = banner.getSubcategory();
        categoryText = "";

        // The separator is added only when both parts are non-empty: "Games" and "Puzzle" give
        // "Games, Puzzle", only "Puzzle" gives "Puzzle", and neither hides the view.
        if (!TextUtils.isEmpty(category)) categoryText += category;
        if (!TextUtils.isEmpty(categoryText) && !TextUtils.isEmpty(subcategory)) categoryText += ", ";
        if (!TextUtils.isEmpty(subcategory)) categoryText += subcategory;

        if (!TextUtils.isEmpty(categoryText)) {
            categoryView.setText(categoryText);
            categoryView.setVisibility(VISIBLE);
        } else {
            categoryView.setVisibility(GONE);
        }

        // description
        descriptionView.setText(banner.getDescription());

        // carousel
        List<BannerCard> cards = banner.getCards();
        // The recycler view builds its card adapter from this list.
        recyclerView.createFSPromoCardAdapter(cards);
    }

    /**
     * The view shows no media, so this and the other player and lifecycle callbacks are empty.
     */
    @Override
    public final void onStart() {
        // ignore
    }

    @Override
    public final void onBannerReady(@NonNull Banner banner) {
        // ignore
    }

    @Override
    public final void showCloseButton() {
        closeButton.setVisibility(VISIBLE);
    }

    @Override
    public final boolean isPlaying() {
        // Always false, as is isCompleted, since nothing here plays.
        return false;
    }

    @Override
    public final boolean isCompleted() {
        return false;
    }

    @Override
    @NonNull
    public final IconButton getInfoButton() {
        return infoButton;
    }

    @Override
    public final void onPause() {
        // ignore
    }

    @Override
    public final void onResume() {
        // ignore
    }

    @Override
    public final void onPlayerState(final int state) {
        // ignore
    }

    @Override
    public void setTimeChanged(float v) {
        // ignore
    }

    @Override
    public void setCloseListener(@Nullable View.OnClickListener listener) {
        // Only the close button gets this listener; passing null clears it.
        closeButton.setOnClickListener(listener);
    }

    @Override
    public void setVideoListener(@Nullable VideoTextureView.VideoListener listener) {
        // ignore
    }

    @Override
    public final void onDestroy() {
        // ignore
    }

    @Override
    public void setOnMediaViewClickListener(@NonNull FSPromoView.OnMediaViewClickListener listener) {
        // ignore
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void setClickHandler(@NonNull ClickArea area, @NonNull FSPromoView.OnPromoClickListener clickListener) {
        // Stored for onClick, and replaces any previously set listener.
        this.clickListener = clickListener;
        // Fully clickable: the listener becomes this view's own click listener and the background
        // style is reapplied; the child views get no touch listeners.
        if (area.fullyClickable) {
            setOnClickListener(clickListener);
            ViewHelper.setBackgroundStyle(this, Color.WHITE, 0xFFC5EAF8);
            setClickable(true);
        } else {
            // Partial mode: the text views, the icon and this view itself for the background all
            // route touches to onTouch, which checks touchMap for each.
            titleView.setOnTouchListener(this);
            categoryView.setOnTouchListener(this);
            iconView.setOnTouchListener(this);
            descriptionView.setOnTouchListener(this);
            setOnTouchListener(this);

            touchMap.put(titleView, area.titleClickable);
            touchMap.put(categoryView, area.categoryClickable);
            touchMap.put(iconView, area.iconClickable);
            touchMap.put(descriptionView, area.descriptionClickable);
            // Keyed by this view itself, so the background flag covers only touches that reach it
            // directly, not the carousel or the close button.
            touchMap.put(this, area.backgroundClickable);
        }
        // The carousel gets the listener in both modes, so card taps are not governed by the
        // ClickArea flags.
        recyclerView.setOnPromoClickListener(clickListener);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Views not in the map return false, leaving the event to their normal touch handling.
        if (!touchMap.containsKey(v)) {
            return false;
        }

        // Mapped but not clickable: the event is consumed, so the view's own touch handling does
        // not run and no click follows.
        if (!touchMap.get(v)) {
            return true;
        }

        // The whole view's background highlights on press, reverts on cancel, and on release
        // reverts and fires onClick; other actions are consumed unchanged. A release fires the
        // click even if the finger has moved off the view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setBackgroundColor(0xFFC5EAF8);
                break;

            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(Color.WHITE);
                break;

            case MotionEvent.ACTION_UP:
                setBackgroundColor(Color.WHITE);
                onClick(v);
                break;
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        // Needs a listener from setClickHandler and a banner from setBanner, otherwise the tap
        // does nothing; the tapped view is ignored, so every clickable part reports the same
        // banner.
        if (clickListener != null && banner != null) {
            clickListener.onPromoClick(banner);
        }
    }

    @Override
    public final void setSoundEnabled(boolean isSoundEnabled) {
        // ignore
    }

    @Override
    public final void onComplete() {
        // ignore
    }

    @Override
    protected final void onOrientationChanged(int orientation) {
        super.onOrientationChanged(orientation);

        FSPromoLayoutManager layoutManager = recyclerView.getCardLayoutManager();

        // Portrait uses the aspect-based slideRatio, landscape fits 3.8 cards across; the
        // recycler's manager is cast to CarouselLayoutManager, so it must be one.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            ((CarouselLayoutManager) layoutManager).setVisibleSlideRatio(slideRatio);
        } else {
            ((CarouselLayoutManager) layoutManager).setVisibleSlideRatio(3.8f);
        }
    }

    /**
     * Carousel layout manager that sizes each card as the parent width divided by
     * visibleSlideRatio and gives edge cards the outer side margin.
     */
    static final class CarouselLayoutManager extends FSPromoLayoutManager {

        /**
         * In effect until onOrientationChanged sets a value.
         */
        private float visibleSlideRatio = 2.5f;

        CarouselLayoutManager(final Context context) {
            super(context);
        }

        @Override
        public final void measureChildWithMargins(View child, int widthUsedForDecor, int heightUsedForDecor) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();

            final int parentWidth = getWidth();
            // A 1200 px wide parent gives 480 px cards at ratio 2.5 and 315 px at 3.8.
            int width = (int) (parentWidth / visibleSlideRatio);

            // dynamic offsets for correct drawing divider and sideslides margins
            int edge = exactDividerWidth;
            // A side margin of 0 is replaced by the divider width, and the field keeps that value
            // for later children.
            if (sideSlidesMargins == 0) {
                sideSlidesMargins = edge;
            }
            // view type 1 is the leftmost slide, 2 the rightmost one
            if (getItemViewType(child) == 1) {
                lp.leftMargin = sideSlidesMargins;
                lp.rightMargin = edge;
            } else if (getItemViewType(child) == 2) {
                lp.rightMargin = sideSlidesMargins;
                lp.leftMargin = edge;
            } else {
                // Middle cards get the divider width on both sides.
                lp.leftMargin = edge;
                lp.rightMargin = edge;
            }

            // Padding, margins and decor are passed as used space, and a non-negative child size
            // yields an exact spec, so the card is measured at exactly the computed width while
            // height follows lp.height.
            final int widthSpec = getChildMeasureSpec(getWidth(), getWidthMode(),
                    getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin
                            + widthUsedForDecor, width, canScrollHorizontally());
            final int heightSpec = getChildMeasureSpec(getHeight(), getHeightMode(),
                    getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin
                            + heightUsedForDecor, lp.height, canScrollVertically());
            child.measure(widthSpec, heightSpec);
        }

        /**
         * Only stores the ratio; it takes effect at the next measure pass.
         */
        final void setVisibleSlideRatio(float visibleSlideRatio) {
            this.visibleSlideRatio = visibleSlideRatio;
        }
    }
}
