/*
 * Builds a full-screen promo with a card list (FSPromoRecyclerHorizontalView) above a bottom strip
 * holding an icon, a one-line title, a one-line category text and a call-to-action button. A close
 * button stays hidden until showCloseButton is called. setBanner fills the strip, sizes the icon
 * and hands the banner's cards to the list. setClickHandler either makes the whole view clickable
 * or routes touches on each strip region through onTouch, gated by the touchStates flags taken
 * from the ClickArea; in region mode each accepted tap ends in ClickHandler.onBannerClick with the
 * stored banner. The nested CarouselLayoutManager sizes each list item as a fraction of the list
 * width.
 */
package com.my.target.core.ui.views.fspromo.carousel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.target.core.models.ClickArea;
import com.my.target.core.models.banners.Banner;
import com.my.target.core.models.banners.BannerCard;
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

public class FSPromoCarouselHorizontalView extends FSPromoView implements View.OnClickListener, View.OnTouchListener {

    /**
     * These ids are generated once per class load and shared by all instances. The RIGHT_OF,
     * LEFT_OF, BELOW and ABOVE rules below find their anchors through them among siblings.
     */
    private static final int closeId = ViewHelper.generateId();
    private static final int imageId = ViewHelper.generateId();
    private static final int textLayoutId = ViewHelper.generateId();
    private static final int titleId = ViewHelper.generateId();
    private static final int containerId = ViewHelper.generateId();
    private static final int ctaButtonId = ViewHelper.generateId();
    private static final int descriptionLayoutId = ViewHelper.generateId();
    private static final int descriptionId = ViewHelper.generateId();
    /**
     * Each view registered with onTouch maps to whether its touches count as clicks; views not in
     * the map fall through to default handling.
     */
    @NonNull
    private final HashMap<View, Boolean> touchStates = new HashMap<>();
    @NonNull
    private final IconButton closeButton;
    @NonNull
    private final ViewHelper viewHelper;
    @NonNull
    private final IconButton adIconButton;
    @NonNull
    private final TextView titleView;
    @NonNull
    private final TextView descriptionView;
    @NonNull
    private final CacheImageView iconView;
    @NonNull
    private final FSPromoRecyclerHorizontalView recyclerView;
    @NonNull
    private final Button ctaButton;
    @NonNull
    private final RelativeLayout container;
    /**
     * Set by setClickHandler. onClick needs both this field and banner to be non-null before it
     * reports anything.
     */
    @Nullable
    private ClickHandler clickListener;
    /**
     * Holds the last banner passed to setBanner; it is the value reported on every click.
     */
    @Nullable
    private Banner banner;

    public FSPromoCarouselHorizontalView(@NonNull Context context) {
        super(context);
        ViewHelper.setBackground(this, 0xFFFFFFFF, 0xFFC5EAF8);
        closeButton = new IconButton(context);
        viewHelper = new ViewHelper(context);
        adIconButton = new IconButton(context);
        titleView = new TextView(context);
        descriptionView = new TextView(context);
        iconView = new CacheImageView(context);
        ctaButton = new Button(context);

        // ctaButton

        ctaButton.setId(ctaButtonId);
        ctaButton.setPadding(viewHelper.dp(15), viewHelper.dp(10), viewHelper.dp(15), viewHelper.dp(10));
        ctaButton.setMinimumWidth(viewHelper.dp(100));
        ctaButton.setTransformationMethod(null);
        ctaButton.setSingleLine();
        ctaButton.setTextSize(18);
        ctaButton.setEllipsize(TextUtils.TruncateAt.END);
        if (ViewHelper.isApiAtLeast(21))
            ctaButton.setElevation(viewHelper.dp(2));

        ViewHelper.setBackground(ctaButton, 0xFF00ABF2, 0xFF0076A9, viewHelper.dp(2));
        ctaButton.setTextColor(Color.WHITE);
        // The CTA is pinned to the container's right edge with no right margin, and the title and
        // description frames are placed LEFT_OF it.
        RelativeLayout.LayoutParams p4 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        p4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        p4.setMargins(
                viewHelper.dp(12),
                viewHelper.dp(12),
                0,
                viewHelper.dp(12)
        );
        ctaButton.setLayoutParams(p4);

        // container -> in bottom

        container = new RelativeLayout(context);
        container.setId(containerId);
        container.setPadding(viewHelper.dp(10), viewHelper.dp(0), viewHelper.dp(10), viewHelper.dp(0));

        // CloseButton

        closeButton.setId(closeId);
        closeButton.setContentDescription("close");
        RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        p1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The button stays hidden until showCloseButton makes it visible; the container view calls
        // that on both of its children.
        closeButton.setVisibility(GONE);
        closeButton.setLayoutParams(p1);

        // iconView -> in bottom

        iconView.setId(imageId);
        iconView.setContentDescription("icon");

        // titleView -> in bottom

        titleView.setLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextSize(22);

        // FrameLayout -> in bottom

        FrameLayout titleFrameLayout = new FrameLayout(getContext());
        // The title and the description are each wrapped in a FrameLayout whose rules keep it
        // between the icon and the CTA, with the description frame BELOW the title frame. The text
        // views inside carry no rules of their own.
        titleFrameLayout.setId(textLayoutId);
        RelativeLayout.LayoutParams p6 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        p6.addRule(RelativeLayout.RIGHT_OF, imageId);
        p6.addRule(RelativeLayout.LEFT_OF, ctaButtonId);
        titleFrameLayout.setLayoutParams(p6);

        // description -> in bottom

        descriptionView.setId(descriptionId);
        descriptionView.setTextSize(18);
        descriptionView.setLines(1);
        descriptionView.setEllipsize(TextUtils.TruncateAt.END);


        // FrameLayout -> in bottom

        FrameLayout textFrameLayout1 = new FrameLayout(getContext());
        textFrameLayout1.setId(descriptionLayoutId);
        RelativeLayout.LayoutParams p7 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        p7.addRule(RelativeLayout.RIGHT_OF, imageId);
        p7.addRule(RelativeLayout.BELOW, textLayoutId);
        p7.addRule(RelativeLayout.LEFT_OF, ctaButtonId);
        textFrameLayout1.setLayoutParams(p7);

        // recyclerView

        recyclerView = new FSPromoRecyclerHorizontalView(context);
        recyclerView.setPadding(0, viewHelper.dp(16), 0, viewHelper.dp(12));
        recyclerView.setSideSlidesMargins(viewHelper.dp(10));

        // The container holds the strip and is pinned to the bottom of this view, and the list
        // fills everything ABOVE it. The close button is added last, so it draws over the list at
        // the top right.
        container.addView(ctaButton);
        container.addView(iconView);
        titleView.setId(titleId);
        container.addView(titleFrameLayout);
        titleFrameLayout.addView(titleView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        container.addView(textFrameLayout1);
        textFrameLayout1.addView(descriptionView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);

        container.setLayoutParams(p);
        addView(container);

        RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                , RelativeLayout.LayoutParams.MATCH_PARENT);
        p2.addRule(RelativeLayout.ABOVE, containerId);
        recyclerView.setLayoutParams(p2);
        addView(recyclerView);
        addView(closeButton);

    }


    @Override
    public void setBanner(@NonNull Banner banner) {
        super.setBanner(banner);
        this.banner = banner;
        ctaButton.setText(banner.getCtaText());
        ImageData closeIcon = banner.getCloseIcon();
        if (closeIcon != null && closeIcon.getData() != null) {
            closeButton.setBitmap(closeIcon.getData(), true);
        } else {
            // Without a banner close icon, the button falls back to BitmapResources at 28dp. If
            // that is null too, it keeps whatever bitmap it already had.
            Bitmap closeIconBitmap = BitmapResources.getBitmap(viewHelper.dp(28));
            if (closeIconBitmap != null) {
                closeButton.setBitmap(closeIconBitmap, false);
            }
        }

        // The icon is shown 64dp wide with its height scaled by the image's aspect ratio,
        // truncated to int. If the banner has no icon, or either dimension is 0, the icon keeps
        // WRAP_CONTENT. For example, a 200x100 icon gets a height of 100/200 * dp(64), half its
        // width.
        int mainImageWidth = 0;
        int mainImageHeight = 0;
        RelativeLayout.LayoutParams p3 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        ImageData mainImage = banner.getIcon();
        if (mainImage != null) {
            mainImageWidth = mainImage.getWidth();
            mainImageHeight = mainImage.getHeight();
        }
        if (mainImageWidth != 0 && mainImageHeight != 0) {
            int width = viewHelper.dp(64);
            int height = (int) (((float) mainImageHeight / (float) mainImageWidth) * viewHelper.dp(64));
            p3.width = width;
            p3.height = height;
        }

        iconView.setLayoutParams(p3);

        // The bitmap is set only when the banner has an icon, so a banner without one leaves in
        // place any bitmap from an earlier setBanner.
        if (mainImage != null) {
            iconView.setImageBitmap(mainImage.getData());
        }

        titleView.setTextColor(Color.BLACK);
        titleView.setText(banner.getTitle());

        String category = banner.getCategory();
        String subCategory = banner.getSubcategory();
        // The description joins category and subcategory with ", " only when both are non-empty.
        // For example, "Games" and "Puzzle" give "Games, Puzzle", an empty category with "Puzzle"
        // gives "Puzzle", and when both are empty the description is hidden with GONE.
        StringBuilder descBuilder = new StringBuilder();

        if (!TextUtils.isEmpty(category)) {
            descBuilder.append(category);
        }
        if (!TextUtils.isEmpty(descBuilder) && !TextUtils.isEmpty(subCategory)) {
            descBuilder.append(", ");
        }
        if (!TextUtils.isEmpty(subCategory)) {
            descBuilder.append(subCategory);
        }
        String descString = descBuilder.toString();
        if (!TextUtils.isEmpty(descString)) {
            descriptionView.setText(descString);
            descriptionView.setVisibility(VISIBLE);
        } else {
            descriptionView.setVisibility(GONE);
        }
        List<BannerCard> cards = banner.getCards();
        recyclerView.createFSPromoCardAdapter(cards);
    }

    /**
     * This class has no media player among its fields. stop and the other playback methods below
     * are empty, and the state queries return false.
     */
    @Override
    public final void stop() {

    }

    @Override
    public final void onBannerShown(@NonNull Banner banner) {

    }

    @Override
    public final void showCloseButton() {
        closeButton.setVisibility(VISIBLE);
    }

    @Override
    public final boolean isPlayingVideo() {
        return false;
    }

    @Override
    public final boolean isBuffering() {
        return false;
    }

    @NonNull
    @Override
    public final IconButton getAdIconButton() {
        return adIconButton;
    }

    @Override
    public final void pause() {

    }

    @Override
    public final void resume() {

    }

    @Override
    public final void replay() {

    }

    @Override
    public void setTimeChanged(float v) {

    }

    @Override
    public void setCloseListener(@Nullable View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    @Override
    public void setVideoListener(@Nullable VideoTextureView.VideoListener listener) {

    }

    @Override
    public void setOnMediaViewClickListener(@NonNull OnMediaViewClickListener onMediaViewClickListener) {

    }

    /**
     * Whole-card mode makes this view clickable, with the handler as its OnClickListener. Region
     * mode registers this view as touch listener on the title, description, icon, this view and
     * the container, flagged from the ClickArea; the description uses the category flag. In region
     * mode the CTA, when allowed, reports through onClick. In both modes the list receives the
     * handler for taps on cards.
     */
    @Override
    public void setClickHandler(@NonNull ClickArea clickArea, @NonNull ClickHandler clickHandler) {
        this.clickListener = clickHandler;

        if (clickArea.fullCardClickable) {
            setOnClickListener(clickHandler);
            ViewHelper.setBackground(this, 0xFFFFFFFF, 0xFFC5EAF8);
            setClickable(true);
        } else {
            titleView.setOnTouchListener(this);
            descriptionView.setOnTouchListener(this);
            iconView.setOnTouchListener(this);
            setOnTouchListener(this);
            container.setOnTouchListener(this);

            touchStates.put(titleView, clickArea.title);
            touchStates.put(descriptionView, clickArea.category);
            touchStates.put(iconView, clickArea.icon);
            touchStates.put(this, clickArea.containerArea);
            touchStates.put(container, clickArea.containerArea);
            if (clickArea.ctaButton) {
                ctaButton.setOnClickListener(this);
            } else {
                ctaButton.setOnClickListener(null);
                ctaButton.setEnabled(false);
            }
        }
        recyclerView.setOnPromoClickListener(clickHandler);
    }

    /**
     * This uses the same gating as the vertical card: unmapped views return false, and views
     * flagged false consume the touch with no effect. On a flagged view, DOWN sets the highlight,
     * and CANCEL and UP restore the white background this view starts with.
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
                setBackgroundColor(0xFFFFFFFF);
                break;
            case MotionEvent.ACTION_UP:
                setBackgroundColor(0xFFFFFFFF);
                onClick(view); // handled as a click on the whole banner
                break;
        }
        return true;
    }

    @Override
    public final void setMuted(boolean isMuted) {

    }

    @Override
    public final void release() {

    }

    @Override
    public final void setState(int state) {

    }

    /**
     * This method serves both the CTA listener and onTouch. The view argument is ignored and the
     * stored banner is reported, so nothing happens until setBanner and setClickHandler have both
     * run.
     */
    @Override
    public void onClick(View view) {
        if (clickListener != null && banner != null) {
            clickListener.onBannerClick(banner);
        }
    }

    /**
     * Measures each child twice. The first pass uses 2/5 of the list width; if the leftover part
     * of a card at the edge falls outside 0.2 to 0.8 of a card, the child is measured again at
     * 1/3.5 of the width. Margins come from the inherited exactDividerWidth, and sideSlidesMargins
     * falls back to it when it is 0.
     */
    static final class CarouselLayoutManager extends FSPromoLayoutManager {

        CarouselLayoutManager(Context context) {
            super(context);
        }

        /**
         * View type 1 gets sideSlidesMargins on its left and type 2 gets it on its right; every
         * other type uses exactDividerWidth on both sides. These margins are written into the
         * child's LayoutParams before measuring.
         */
        @Override
        public final void measureChildWithMargins(View child, int widthUsed, int heightUsed) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int width = getWidth();
            int childWidth = (int) (width / 2.5F);
            int parentHorizontalMargin = exactDividerWidth;
            if (sideSlidesMargins == 0) {
                sideSlidesMargins = parentHorizontalMargin;
            }
            if (getItemViewType(child) == 1) {
                lp.leftMargin = sideSlidesMargins;
                lp.rightMargin = parentHorizontalMargin;
            } else if (getItemViewType(child) == 2) {
                lp.rightMargin = sideSlidesMargins;
                lp.leftMargin = parentHorizontalMargin;
            } else {
                lp.leftMargin = parentHorizontalMargin;
                lp.rightMargin = parentHorizontalMargin;
            }

            measureChild(child, widthUsed, heightUsed, lp, childWidth, lp.height);

            // a narrower card is used when the part of the last card left on screen is very small or very large
            int measuredWidth = child.getMeasuredWidth();
            // offsetPercent is the width left after whole card-plus-margin steps, as a fraction of
            // one card. For example, with width 1000 and margin 100, a card first measured at 400
            // gives 1000 % 500 = 0, which is below 0.2, so it is remeasured at (int)(1000 / 3.5) =
            // 285. With margin 20, 1000 % 420 = 160 and 160 / 400 = 0.4, so 400 stays.
            float offsetPercent = (float) width % (measuredWidth + parentHorizontalMargin) / measuredWidth;
            if (offsetPercent < 0.2f || offsetPercent > 0.8f) {
                childWidth = (int) (width / 3.5F);
            }
            measureChild(child, widthUsed, heightUsed, lp, childWidth, lp.height);
        }

        /**
         * Both specs are built with RecyclerView.LayoutManager.getChildMeasureSpec, subtracting
         * padding, the margins just set and the used space. widthSize is passed as the child's
         * requested width, while the height stays lp.height.
         */
        private void measureChild(View child, int widthUsed, int heightUsed, RecyclerView.LayoutParams lp
                , int widthSize, int heightSize) {
            child.measure(
                    getChildMeasureSpec(getWidth(),
                            getWidthMode(),
                            getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin + widthUsed,
                            widthSize,
                            canScrollHorizontally()),
                    getChildMeasureSpec(getHeight(),
                            getHeightMode(),
                            getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin + heightUsed,
                            heightSize,
                            canScrollVertically())
            );

        }
    }
}
