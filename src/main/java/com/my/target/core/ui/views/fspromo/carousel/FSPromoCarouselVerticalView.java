/*
 * Lays out a full-screen promo as a stacked column: a close button at the top right, a header of
 * icon, title and category line anchored below it, then the description, then a card carousel
 * filling the remaining height. Sizes are fixed dp and text values rather than scaled to the
 * screen. setBanner fills the views from the banner, setClickHandler chooses whole-view or
 * per-part clicks, and onTouch and onClick pass taps to the stored listener once both have run.
 * Playback and lifecycle callbacks do nothing.
 */
package com.my.target.core.ui.views.fspromo.carousel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
 * Implementation of vertical carousel promo banners view
 * overlay rule - BANNER:DESCRIPTION:CAROUSEL
 */
@SuppressWarnings("ViewConstructor")
public class FSPromoCarouselVerticalView extends FSPromoView implements View.OnClickListener, View.OnTouchListener {
    // dynamic resource identifiers
    private static final int closeId = ViewHelper.generateViewId();
    /**
     * Generated once per class load and shared by all instances; the layout rules refer to
     * siblings through them.
     */
    private static final int iconId = ViewHelper.generateViewId();
    private static final int titleId = ViewHelper.generateViewId();
    private static final int layoutId = ViewHelper.generateViewId();
    private static final int recyclerId = ViewHelper.generateViewId();
    private static final int descriptionId = ViewHelper.generateViewId();
    private static final int categoryId = ViewHelper.generateViewId();

    @NonNull
    private final CacheImageView iconView;
    @NonNull
    private final TextView descriptionView;
    @NonNull
    private final TextView titleView;
    @NonNull
    private final TextView categoryView;
    @NonNull
    private final IconButton closeButton;
    @NonNull
    private final FSPromoRecyclerVerticalView recyclerView;
    /**
     * Maps each tap-aware view to whether a tap on it counts as a promo click; filled only in the
     * partial branch of setClickHandler and read by onTouch.
     */
    @NonNull
    private final HashMap<View, Boolean> touchMap;
    @NonNull
    private final ViewHelper dpConverter;
    @NonNull
    private final IconButton infoButton;
    @Nullable
    private FSPromoView.OnPromoClickListener clickListener;

    @Nullable
    private Banner banner;

    public FSPromoCarouselVerticalView(@NonNull Context context) {
        super(context);
        ViewHelper.setBackgroundStyle(this, Color.WHITE, 0xFFC5EAF8);

        closeButton = new IconButton(context);
        dpConverter = new ViewHelper(context);
        infoButton = new IconButton(context);
        titleView = new TextView(context);
        categoryView = new TextView(context);
        descriptionView = new TextView(context);
        iconView = new CacheImageView(context);


        RelativeLayout layoutHeader = new RelativeLayout(context);

        layoutHeader.setId(layoutId);
        layoutHeader.setPadding(dpConverter.dpToPx(10), dpConverter.dpToPx(0), dpConverter.dpToPx(10), dpConverter.dpToPx(0));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The header is anchored below the close button's id rather than at the top of the parent.
        layoutParams.addRule(RelativeLayout.BELOW, closeId);
        layoutHeader.setLayoutParams(layoutParams);

        closeButton.setId(closeId);
        closeButton.setContentDescription("close");

        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Stays hidden until showCloseButton makes it visible.
        closeButton.setVisibility(GONE);
        closeButton.setLayoutParams(imageParams);

        iconView.setId(iconId);
        iconView.setContentDescription("icon");

        titleView.setId(titleId);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        titleView.setLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);

        textParams.addRule(RelativeLayout.RIGHT_OF, iconId);
        // Text sizes here are fixed values: 22 for the title and 18 for the category and
        // description.
        titleView.setTextSize(22.0f);
        titleView.setLayoutParams(textParams);

        RelativeLayout.LayoutParams categoryParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        categoryParams.addRule(RelativeLayout.RIGHT_OF, iconId);
        // The category line sits right of the icon and under the title.
        categoryParams.addRule(RelativeLayout.BELOW, titleId);
        categoryView.setId(categoryId);
        categoryView.setTextSize(18.0f);
        categoryView.setLines(1);
        categoryView.setEllipsize(TextUtils.TruncateAt.END);
        categoryView.setLayoutParams(categoryParams);

        descriptionView.setId(descriptionId);
        descriptionView.setPadding(dpConverter.dpToPx(10), dpConverter.dpToPx(4), dpConverter.dpToPx(10), dpConverter.dpToPx(4));
        RelativeLayout.LayoutParams descriptionQParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The description goes below the header, with a 12 dp gap before the carousel.
        descriptionQParams.addRule(RelativeLayout.BELOW, layoutId);
        descriptionQParams.bottomMargin = dpConverter.dpToPx(12);
        descriptionView.setTextSize(18.0f);
        descriptionView.setLayoutParams(descriptionQParams);
        descriptionView.setTextColor(Color.BLACK);

        recyclerView = new FSPromoRecyclerVerticalView(context);
        recyclerView.setId(recyclerId);
        // MATCH_PARENT height below the description lets the carousel take whatever height is
        // left.
        RelativeLayout.LayoutParams recyclerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        recyclerParams.addRule(RelativeLayout.BELOW, descriptionId);
        recyclerView.setPadding(0, 0, 0, dpConverter.dpToPx(8));
        // Outer margin for the first and last cards, read by the recycler's layout code.
        recyclerView.setSideSlidesMargins(dpConverter.dpToPx(10));

        recyclerView.setLayoutParams(recyclerParams);

        // The carousel is added first and the close button last, so the close button draws above
        // everything else.
        addView(recyclerView);
        layoutHeader.addView(iconView);
        layoutHeader.addView(titleView);
        layoutHeader.addView(categoryView);
        addView(layoutHeader);
        addView(descriptionView);
        addView(closeButton);

        touchMap = new HashMap<>();
    }

    @NonNull
    @Override
    public final IconButton getInfoButton() {
        return infoButton;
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

        int width = 0;
        int height = 0;

        // Without an icon both stay 0, leaving the params at WRAP_CONTENT.
        if (icon != null) {
            width = icon.getWidth();
            height = icon.getHeight();
        }

        // Width is fixed at 64 dp and height keeps the aspect ratio: a 128x64 icon with dpToPx(64)
        // returning 128 gets 128x64 px. Scaling is skipped when either side is 0.
        if (width != 0 && height != 0) {
            int iconWidth = dpConverter.dpToPx(64);
            int iconHeight = (int) (1.0f * height / width * dpConverter.dpToPx(64));
            iconParams.width = iconWidth;
            iconParams.height = iconHeight;
        }

        // Fresh params on every call, so a later banner without sizes falls back to WRAP_CONTENT.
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

    @Override
    public final void onBannerReady(@NonNull final Banner banner) {
        // ignore
    }

    @Override
    public final void setSoundEnabled(final boolean isSoundEnabled) {
        // ignore
    }

    @Override
    public final void onComplete() {
        // ignore
    }

    @Override
    public final void onStart() {
        // ignore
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
    public final void showCloseButton() {
        closeButton.setVisibility(VISIBLE);
    }

    /**
     * Always false, as is isCompleted, since this view holds no media.
     */
    @Override
    public final boolean isPlaying() {
        return false;
    }

    @Override
    public final boolean isCompleted() {
        return false;
    }

    @Override
    public void setOnMediaViewClickListener(@NonNull FSPromoView.OnMediaViewClickListener listener) {
        // ignore
    }

    @Override
    public void setVideoListener(@Nullable VideoTextureView.VideoListener listener) {
        // ignore
    }

    @Override
    public void setTimeChanged(float timeChanged) {
        // ignore
    }

    @Override
    public void setCloseListener(@Nullable View.OnClickListener onCloseClickListener) {
        // Only the close button gets this listener; passing null clears it.
        closeButton.setOnClickListener(onCloseClickListener);
    }

    @Override
    public final void onDestroy() {
        // ignore
    }

    @Override
    public void setClickHandler(@NonNull ClickArea area, @NonNull FSPromoView.OnPromoClickListener clickListener) {
        // Stored for onClick, and replaces any previously set listener.
        this.clickListener = clickListener;
        // Fully clickable: the listener becomes this view's own click listener and the child views
        // get no touch listeners.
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
            touchMap.put(this, area.backgroundClickable);
        }
        // The carousel gets the listener in both modes, so card taps ignore the ClickArea flags.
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
        // The whole view highlights on press, reverts on cancel, and on release reverts and fires
        // onClick, even if the finger has moved off the view.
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
        // does nothing; every clickable part reports the same banner.
        if (clickListener != null && banner != null) {
            clickListener.onPromoClick(banner);
        }
    }

    @Override
    public final void onPlayerState(final int state) {
        // ignore
    }
}
