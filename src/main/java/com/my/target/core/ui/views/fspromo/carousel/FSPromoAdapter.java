/*
 * Base RecyclerView adapter for a carousel of BannerCard items. It keeps the card list and Context
 * that subclasses bind from, and reports the list size as the item count. It tags each position as
 * first, last or common so subclasses can build edge items differently. Card and button click
 * listeners are only stored here; subclasses are expected to attach them to their holders.
 */
package com.my.target.core.ui.views.fspromo.carousel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.my.target.core.models.banners.BannerCard;

import java.util.List;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Abstract adapter for displaying fullscreen promo cards carousel.
 */
abstract class FSPromoAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    // View type for the first item in adapter list.
    private static final int VIEW_TYPE_FIRST = 1;
    // View type for the last item in adapter list.
    private static final int VIEW_TYPE_LAST = 2;
    // View type for all other items in adapter list.
    private static final int VIEW_TYPE_COMMON = 0;

    @NonNull
    final List<BannerCard> nativeAdCards;
    @NonNull
    final Context context;

    @Nullable
    View.OnClickListener cardClickListener;
    View.OnClickListener buttonClickListener;


    @Override
    public int getItemCount() {
        return getNativeAdCards().size();
    }

    @Override
    public int getItemViewType(final int position) {
        // Position 0 is checked before the last-item test, so with one card the only item is
        // FIRST. With three cards, positions 0, 1 and 2 map to view types 1, 0 and 2.
        int viewType = VIEW_TYPE_COMMON;
        if (position == 0) viewType = VIEW_TYPE_FIRST;
        else if (position == getItemCount() - 1) viewType = VIEW_TYPE_LAST;
        return viewType;
    }

    @NonNull
    List<BannerCard> getNativeAdCards() {
        return nativeAdCards;
    }

    public void setButtonClickListener(final View.OnClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }



    void setCardClickListener(@Nullable final View.OnClickListener cardClickListener) {
        this.cardClickListener = cardClickListener;
    }

    FSPromoAdapter(@NonNull final List<BannerCard> nativeAdCards, @NonNull final Context context) {
        // The list reference is kept, not copied, so getItemCount follows any later change to that
        // list.
        this.nativeAdCards = nativeAdCards;
        this.context = context;
    }

    RecyclerView.Adapter getAdapter() {
        return this;
    }
}
