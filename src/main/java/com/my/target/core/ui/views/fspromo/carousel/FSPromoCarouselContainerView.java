/*
 * Holds one vertical and one horizontal promo view and shows only one of them, chosen by
 * applyLayoutMode. Banner, listeners, click areas, mute, state, close button, replay and release
 * are forwarded to both children, so either is configured whenever the mode switches.
 * getLayoutSize, getAdIconButton and pause go only to currentView, and several playback methods
 * here are empty or return false.
 */
package com.my.target.core.ui.views.fspromo.carousel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.my.target.core.Logger;
import com.my.target.core.models.ClickArea;
import com.my.target.core.models.banners.Banner;
import com.my.target.core.ui.views.controls.IconButton;
import com.my.target.core.ui.views.fspromo.FSPromoView;
import com.my.target.core.ui.views.video.VideoTextureView;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class FSPromoCarouselContainerView extends FSPromoView {

    private final FSPromoView verticalView;
    private final FSPromoView horizontalView;

    /**
     * Starts as the vertical view, but this class attaches a child only in applyLayoutMode.
     */
    @NonNull
    private FSPromoView currentView;

    public FSPromoCarouselContainerView(@NonNull Context context) {
        super(context);
        horizontalView = new FSPromoCarouselHorizontalView(context);
        verticalView = new FSPromoCarouselVerticalView(context);
        currentView = verticalView;
    }

    @NonNull
    @Override
    public final int[] getLayoutSize() {
        // The size comes from whichever view is current, so the result can change after
        // applyLayoutMode.
        return currentView.getLayoutSize();
    }

    @Override
    public void setBanner(@NonNull Banner banner) {
        super.setBanner(banner);
        verticalView.setBanner(banner);
        horizontalView.setBanner(banner);
    }

    @Override
    public final void stop() {

    }

    @Override
    public final void onBannerShown(@NonNull Banner banner) {

    }

    @Override
    public final void showCloseButton() {
        verticalView.showCloseButton();
        horizontalView.showCloseButton();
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
        return currentView.getAdIconButton();
    }

    @Override
    public final void pause() {
        currentView.pause();
    }

    @Override
    public final void resume() {

    }

    @Override
    public void setTimeChanged(float v) {

    }

    @Override
    public void setCloseListener(@Nullable View.OnClickListener listener) {
        horizontalView.setCloseListener(listener);
        verticalView.setCloseListener(listener);
    }

    @Override
    public void setVideoListener(@Nullable VideoTextureView.VideoListener listener) {
        horizontalView.setVideoListener(listener);
        verticalView.setVideoListener(listener);
    }

    @Override
    public final void replay() {
        horizontalView.replay();
        verticalView.replay();
    }

    @Override
    public void setOnMediaViewClickListener(@NonNull OnMediaViewClickListener onMediaViewClickListener) {
        horizontalView.setOnMediaViewClickListener(onMediaViewClickListener);
        verticalView.setOnMediaViewClickListener(onMediaViewClickListener);
    }

    @Override
    public void setClickHandler(@NonNull ClickArea clickArea, @NonNull ClickHandler clickHandler) {
        Logger.log("Apply click area " + clickArea.describe() + " to view");
        horizontalView.setClickHandler(clickArea, clickHandler);
        verticalView.setClickHandler(clickArea, clickHandler);
    }

    @Override
    public final void setMuted(boolean isMuted) {
        horizontalView.setMuted(isMuted);
        verticalView.setMuted(isMuted);
    }

    @Override
    public final void release() {
        horizontalView.release();
        verticalView.release();
    }

    @Override
    public final void setState(int state) {
        horizontalView.setState(state);
        verticalView.setState(state);
    }

    /**
     * Both children are detached from whatever parent holds them before the chosen one is added,
     * because addView rejects a view that already has a parent; this also removes the previously
     * shown view. Any mode other than 2 gives the vertical view. For example, going from mode 2 to
     * mode 1 removes the horizontal view and adds the vertical one, which then fills this view.
     */
    @Override
    protected final void applyLayoutMode(int layoutMode) {
        super.applyLayoutMode(layoutMode);
        ViewParent parent = horizontalView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(horizontalView);
        }
        ViewParent parent2 = verticalView.getParent();
        if (parent2 != null) {
            ((ViewGroup) parent2).removeView(verticalView);
        }
        // 2 selects the horizontal layout
        if (layoutMode == 2) {
            currentView = horizontalView;
        } else {
            currentView = verticalView;
        }
        addView(currentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT));

    }
}
