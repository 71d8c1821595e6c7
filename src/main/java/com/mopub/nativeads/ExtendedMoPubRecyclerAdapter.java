/*
 * Shows a content adapter's rows in one RecyclerView list, with native ads from a
 * MoPubStreamAdPlacer mixed in. Positions seen by the RecyclerView include ads, and they are
 * mapped back to content positions through the ascending set of ad positions, which gains a
 * position each time an ad is bound. The content adapter's change events are caught by an
 * observer, passed to the placer and re-announced at adjusted positions, in the way the chosen
 * ContentChangeStrategy decides. A visibility tracker reports which content rows are on screen,
 * and the placer is asked to place ads over that range; any ad loaded or removed redraws the whole
 * list. destroy() unregisters the observer and releases the placer and tracker.
 */
package com.mopub.nativeads;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import android.content.Context;
import com.mopub.common.Preconditions;
import com.mopub.common.VisibleForTesting;
import com.mopub.common.logging.MoPubLog;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.WeakHashMap;

import timber.log.Timber;

public class ExtendedMoPubRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // Adapter that delegates to the content adapter and handles native ads.
    private final MoPubStreamAdPlacer adPlacer;
    /**
     * Supplies every non-ad row, view type, id and recycle callback, always at content positions.
     */
    private final RecyclerView.Adapter contentAdapter;
    /**
     * Forwards the content adapter's change events; it is unregistered and registered again around
     * setHasStableIds.
     */
    private final RecyclerView.AdapterDataObserver dataObserver;

    /**
     * Used to create ad views. Only the public constructors set it, after the private one has
     * finished.
     */
    private Activity activity;

    // Keeps track of all ad positions so original positions can be computed quickly
    private TreeSet<Integer> adPositions = new TreeSet<Integer>();
    /**
     * Only MOVE_ALL_ADS_WITH_CONTENT shifts ads on every insert or remove; INSERT_AT_END shifts
     * them unless the change reaches the end, and KEEP_ADS_FIXED never does.
     */
    private ContentChangeStrategy contentChangeStrategy = ContentChangeStrategy.INSERT_AT_END;

    // Visibility handling
    private final WeakHashMap<View, Integer> viewPositions = new WeakHashMap<View, Integer>();
    /**
     * Reports the visible rows; the listener set in the constructor turns them into a range for
     * the placer.
     */
    private final VisibilityTracker visibilityTracker;
    @Nullable
    private RecyclerView recyclerView;

    @Nullable
    MoPubNativeAdLoadedListener adLoadedListener;

    @VisibleForTesting
    private ExtendedMoPubRecyclerAdapter(final MoPubStreamAdPlacer adPlacer,
                                              final RecyclerView.Adapter contentAdapter,
                                              final VisibilityTracker visibilityTracker) {
        // Stores the content adapter first, because the visibility listener and the calls below
        // read it.
        this.contentAdapter = contentAdapter;
        this.visibilityTracker = visibilityTracker;
        this.visibilityTracker.setVisibilityTrackerListener(new VisibilityTracker.VisibilityTrackerListener() {
            @Override
            public void onVisibilityChanged(
                    @NonNull final List<View> visibleViews,
                    @NonNull final List<View> invisibleViews) {
                // Only rows found in viewPositions count, so the range covers bound content rows.
                // If none is found, the range passed runs from Integer.MAX_VALUE to 1.
                int minPosition = Integer.MAX_VALUE;
                int maxPosition = 0;
                for (final View view : visibleViews) {
                    final Integer position = viewPositions.get(view);
                    if (position != null) {
                        minPosition = Math.min(position, minPosition);
                        maxPosition = Math.max(position, maxPosition);
                    }
                }
                // The end is exclusive, so one is added to take in the last visible row. For
                // example, rows 3 to 7 give the range (3, 8).
                adPlacer.placeAdsInRange(minPosition, maxPosition + 1);
            }
        });

        // Calls the parent directly, because the override below would use dataObserver, which is
        // still null here. It also copies the content adapter's setting.
        super.setHasStableIds(this.contentAdapter.hasStableIds());
        this.adPlacer = adPlacer;
        this.adPlacer.setAdLoadedListener(new MoPubNativeAdLoadedListener() {
            @Override
            public void onAdLoaded(int adPosition) {
                if (adLoadedListener != null) {
                    adLoadedListener.onAdLoaded(adPosition);
                }

                // A loaded or removed ad can shift every later position, so the whole list is
                // redrawn instead of a single row.
                notifyDataSetChanged();
            }

            @Override
            public void onAdRemoved(int adPosition) {
                if (adLoadedListener != null) {
                    adLoadedListener.onAdRemoved(adPosition);
                }

                notifyDataSetChanged();
            }
        });
        // Gives the placer the content size before any event arrives, so it can lay out ad
        // positions over the existing items.
        this.adPlacer.setItemCount(this.contentAdapter.getItemCount());

        dataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // The content may have changed in any way, so the placer gets the new size and the
                // whole list is rebound.
                adPlacer.setItemCount(contentAdapter.getItemCount());
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(final int positionStart, final int itemCount) {
                // Maps the last and first changed content rows to list positions and announces the
                // whole span, ads between them included. With ads at {2, 5}, a change at 1 for 3
                // items gives list rows 1 and 4, so 4 rows from 1 are announced.
                final int start = getAdjustedPosition(positionStart + itemCount - 1);
                final int end = getAdjustedPosition(positionStart);
                notifyItemRangeChanged(end, start - end + 1);
            }

            @Override
            public void onItemRangeInserted(final int positionStart, final int itemCount) {
                final int adjustedPosition = getAdjustedPosition(positionStart);
                final int totalItemCount = contentAdapter.getItemCount();
                adPlacer.setItemCount(totalItemCount);
                // The item count is read after the insert. For example, 10 items plus 2 inserted
                // at 10 gives 12, and 10 + 2 >= 12 marks an insert at the end.
                final boolean insertingAtEnd = positionStart + itemCount >= totalItemCount;
                // Ads are shifted only under MOVE_ALL_ADS_WITH_CONTENT, or under INSERT_AT_END
                // when the insert is not at the end. Otherwise ads keep their places and the whole
                // list is redrawn.
                if (ContentChangeStrategy.KEEP_ADS_FIXED != contentChangeStrategy
                        && (ContentChangeStrategy.INSERT_AT_END != contentChangeStrategy || !insertingAtEnd)) {
                    for (int i = 0; i < itemCount; i++) {
                        // Each call pushes the placer's ads at or after positionStart down by one,
                        // so itemCount calls leave room for the whole block.
                        adPlacer.insertItem(positionStart);
                    }
                    notifyItemRangeInserted(adjustedPosition, itemCount);
                } else {
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onItemRangeRemoved(final int positionStart, final int itemCount) {
                final int adjustedPosition = getAdjustedPosition(positionStart);
                final int totalItemCount = contentAdapter.getItemCount();
                adPlacer.setItemCount(totalItemCount);
                // The same end test as for inserts, using the count left after the removal.
                final boolean removingAtEnd =
                        positionStart + itemCount >= totalItemCount;
                if (ContentChangeStrategy.KEEP_ADS_FIXED != contentChangeStrategy
                        && (ContentChangeStrategy.INSERT_AT_END != contentChangeStrategy || !removingAtEnd)) {
                    // The list size before the removal, without ads: the remaining count plus the
                    // removed items, minus the tracked ads.
                    final int extendedItemCountBeforeRemove = totalItemCount + itemCount - adPositions
                            .size();
                    for (int i = 0; i < itemCount; i++) {
                        adPlacer.removeItem(positionStart);
                    }

                    // For example, 8 items left after removing 2, with 2 tracked ads: before is 8
                    // + 2 - 2 = 8, after is 6, so 2 rows are removed, starting at adjustedPosition
                    // - 0.
                    final int extendedItemCountAfterRemove = totalItemCount - adPositions.size();
                    final int removedItemCount =
                            extendedItemCountBeforeRemove - extendedItemCountAfterRemove;
                    final int firstAdPosition = adjustedPosition - (removedItemCount - itemCount);
                    notifyItemRangeRemoved(firstAdPosition, removedItemCount);
                } else {
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onItemRangeMoved(final int fromPosition, final int toPosition,
                                         final int itemCount) {
                // Moves are not mapped row by row; the whole list is rebound.
                notifyDataSetChanged();
            }
        };
        // Registered last, once the placer has its item count and listener.
        this.contentAdapter.registerAdapterDataObserver(dataObserver);
    }

    public ExtendedMoPubRecyclerAdapter(final Activity activity,
                                             final RecyclerView.Adapter adapter) {
        // With no positioning given, ad positions come from the server.
        this(activity, adapter, MoPubNativeAdPositioning.serverPositioning());
    }

    public ExtendedMoPubRecyclerAdapter(final Activity activity,
                                             final RecyclerView.Adapter adapter,
                                             final MoPubNativeAdPositioning.MoPubServerPositioning positioning) {
        // The tracker is built from the same activity that the ad views are later created with.
        this(new MoPubStreamAdPlacer(activity, positioning),
                adapter, new VisibilityTracker(activity));
        this.activity = activity;
    }

    public ExtendedMoPubRecyclerAdapter(final Activity activity,
                                             final RecyclerView.Adapter adapter,
                                             final MoPubNativeAdPositioning.MoPubClientPositioning positioning) {
        this(new MoPubStreamAdPlacer(activity, positioning),
                adapter, new VisibilityTracker(activity));
        this.activity = activity;
    }

    public enum ContentChangeStrategy {
        INSERT_AT_END, // Default
        MOVE_ALL_ADS_WITH_CONTENT, // Ads shift along with inserted or removed content
        KEEP_ADS_FIXED // Ads are not shifted when content changes
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(final RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    /**
     * Asks the placer to place ads for the range from startPosition up to endPosition, exclusive,
     * as the visibility listener does.
     */
    public void placeAds(final int startPosition, final int endPosition) {
        adPlacer.placeAdsInRange(startPosition, endPosition);
    }

    public void setAdLoadedListener(MoPubNativeAdLoadedListener adLoadedListener) {
        this.adLoadedListener = adLoadedListener;
    }

    public void registerAdRenderer(final MoPubAdRenderer adRenderer) {
        // A null renderer is only logged by the NoThrow check and is skipped.
        if (Preconditions.NoThrow
                .checkNotNull(adRenderer, "Cannot register a null adRenderer")) {
            adPlacer.registerAdRenderer(adRenderer);
        }
    }

    public void loadAds(@NonNull final String adUnitId) {
        adPlacer.loadAds(adUnitId);
    }

    public void loadAds(@NonNull final String adUnitId,
                        @Nullable final RequestParameters requestParameters) {
        adPlacer.loadAds(adUnitId, requestParameters);
    }


    /**
     * Helper method that computes the correct scroll offset given the
     * {@link android.support.v7.widget.LinearLayoutManager LinearLayoutManager}. The offset will
     * be used to restore RecyclerView scroll position in {@link #refreshAds(String)}.
     *
     * @param layoutManager  the {@link android.support.v7.widget.LinearLayoutManager
     *                       LinearLayoutManager} that is attached to the
     *                       RecyclerView.
     * @param firstViewHolder the {@link android.support.v7.widget.RecyclerView.ViewHolder
     *                       ViewHolder} that will be used to determine the scroll
     *                       offset.
     * @return the scroll offset pixels that will help restore current scroll state.
     */
    public static int computeScrollOffset(@NonNull final LinearLayoutManager layoutManager,
                                          @Nullable final RecyclerView.ViewHolder firstViewHolder) {
        int offset = 0;
        if (firstViewHolder != null) {
            final View firstView = firstViewHolder.itemView;
            if (layoutManager.canScrollVertically()) {
                if (layoutManager.getStackFromEnd()) {
                    // With stackFromEnd the list is anchored at its far edge, so that edge of the
                    // first view gives the offset, and scrollToPositionWithOffset reads it the
                    // same way.
                    offset = firstView.getBottom();
                } else {
                    offset = firstView.getTop();
                }
            } else if (layoutManager.canScrollHorizontally()) {
                if (layoutManager.getStackFromEnd()) {
                    offset = firstView.getRight();
                } else {
                    offset = firstView.getLeft();
                }
            }
        }
        return offset;
    }

    public void refreshAds(@NonNull final String adUnitId) {
        refreshAds(adUnitId, null);
    }

    public void refreshAds(@NonNull final String adUnitId,
                           @Nullable final RequestParameters requestParameters) {
        // The RecyclerView is needed to read the scroll state and the layout manager's visible
        // positions.
        if (recyclerView == null) {
            MoPubLog.w("This adapter is not attached to a RecyclerView and cannot be refreshed.");
            return;
        }

        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            MoPubLog
                    .w("Can't refresh ads when there is no layout manager on a RecyclerView.");
            return;
        }

        // Only LinearLayoutManager gives the first and last visible positions and
        // scroll-with-offset used below.
        if (!(layoutManager instanceof LinearLayoutManager)) {
            MoPubLog.w("This LayoutManager can't be refreshed.");
            return;
        }

        // Obtain current scroll position
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        final int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
        final RecyclerView.ViewHolder firstViewHolder =
                recyclerView.findViewHolderForLayoutPosition(firstVisiblePosition);
        // Taken before any ad is removed, so the first visible view can be put back at the same
        // pixel offset.
        final int firstOffset = computeScrollOffset(linearLayoutManager, firstViewHolder);

        // Compute original positions of current view range
        int startPosition =
                Math.max(0, firstVisiblePosition - 1);
        // Starts one row before the first visible one and steps back over ads, so the kept range
        // starts on a content row.
        while (adPlacer.isAd(startPosition) && startPosition > 0) {
            startPosition--;
        }
        final int totalItemCount = getItemCount();
        int endPosition = linearLayoutManager.findLastVisibleItemPosition();
        // Steps forward over ads, no further than the last row.
        while (adPlacer.isAd(endPosition) && endPosition < totalItemCount - 1) {
            endPosition++;
        }
        // The placer's removal ranges use content positions, so both ends are mapped back.
        startPosition = getOriginalPosition(startPosition);
        endPosition = getOriginalPosition(endPosition);
        final int contentItemCount = contentAdapter.getItemCount();

        // Remove all ads after the last visible position.
        adPlacer.removeAdsInRange(endPosition, contentItemCount);

        // Remove all ads before the first visible position.
        final int startRemoveCount = adPlacer.removeAdsInRange(0, startPosition);

        // Adjust scroll position
        if (startRemoveCount > 0) {
            // Each ad removed above the screen moves the visible rows up by one. For example,
            // first visible 5 with 2 removed scrolls to 3 at the saved offset.
            linearLayoutManager
                    .scrollToPositionWithOffset(firstVisiblePosition - startRemoveCount, firstOffset);
        }

        // Load more ads
        loadAds(adUnitId, requestParameters);
    }

    public void clearAds() {
        adPlacer.clearAds();
    }

    public boolean isAd(final int position) {
        return adPlacer.isAd(position);
    }

    /**
     * Adds one for each tracked ad at or before the position reached so far. For example, with
     * ads at {2, 5}, originalPosition 4 becomes 6 and originalPosition 1 stays 1.
     */
    public int getAdjustedPosition(final int originalPosition) {
        int adjustedPosition = originalPosition;
        for (final Integer adPosition : adPositions) {
            // The ads come in ascending order, so each one at or before it moves the position on
            if (adPosition <= adjustedPosition) {
                adjustedPosition++;
            }
        }
        return adjustedPosition;
    }

    public int getOriginalPosition(final int rawPosition) {
        int originalPosition = rawPosition;
        // The largest ad position strictly below rawPosition; its index in the ascending set plus
        // one is the number of ads before it.
        final Integer insertAdPosition = adPositions.lower(rawPosition);
        if (null != insertAdPosition) {
            // Subtract the ads placed before this position
            originalPosition -= getIndex(adPositions, insertAdPosition) + 1;
        }
        return originalPosition;
    }

    public void setContentChangeStrategy(final ContentChangeStrategy strategy) {
        // A null strategy is ignored and the current one is kept.
        if (Preconditions.NoThrow.checkNotNull(strategy)) {
            contentChangeStrategy = strategy;
        }
    }

    @Override
    public int getItemCount() {
        // Counts only ads in adPositions, that is, ads already bound in onBindViewHolder, plus all
        // content rows.
        return adPositions.size() + contentAdapter.getItemCount();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Ad view types come from getItemViewType shifted down by 56, so this range maps them back
        // to the placer's types 0 to getAdViewTypeCount(). Any other type is the content
        // adapter's.
        if (viewType >= -56 && viewType <= adPlacer.getAdViewTypeCount() - 56) {
            final MoPubAdRenderer renderer = adPlacer.getAdRendererForViewType(viewType + 56);
            if (renderer == null) {
                // With no renderer for the type, the method returns null.
                MoPubLog.w("No view binder was registered for ads in ExtendedMoPubRecyclerAdapter.");
            } else {
                viewHolder = createAdViewHolder(activity, renderer, parent);
            }
        } else {
            viewHolder = contentAdapter.onCreateViewHolder(parent, viewType);
        }
        return viewHolder;
    }

    /**
     * Creates the holder of an ad view; subclasses may wrap the context, e.g. in a theme.
     */
    protected RecyclerView.ViewHolder createAdViewHolder(Context context, final MoPubAdRenderer renderer, final ViewGroup parent) {
        // Ad holders are always MoPubRecyclerViewHolder, and the bind and recycle callbacks below
        // tell ads from content by this type.
        return new MoPubRecyclerViewHolder(renderer.createAdView(context, parent));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        Timber.d("onBindViewHolder %1d - %2$s", position, viewHolder.getClass().getSimpleName());

        if (!(viewHolder instanceof MoPubRecyclerViewHolder)) {
            // Content holders get the content position, with the ads before this row subtracted.
            contentAdapter.onBindViewHolder(viewHolder, getOriginalPosition(position));
        } else {
            final Object adData = adPlacer.getAdData(position);
            if (adData == null) {
                // An ad holder with no ad data at this position is bound as content.
                contentAdapter.onBindViewHolder(viewHolder, getOriginalPosition(position));
            } else {
                // Recording the position here is what makes getItemCount and the position mapping
                // count this ad.
                adPositions.add(position);
                adPlacer.bindAdView((NativeAd) adData, viewHolder.itemView);
                // Returns before the visibility steps below, so ad views are never tracked and
                // never enter viewPositions.
                return;
            }
        }

        // Keyed weakly by view, so a recycled view's entry is replaced on its next bind and a
        // dropped view's entry disappears.
        viewPositions.put(viewHolder.itemView, position);
        visibilityTracker.addView(viewHolder.itemView, 0);
    }

    @Override
    public int getItemViewType(final int position) {
        final int itemViewType = contentAdapter.getItemViewType(getOriginalPosition(position));
        Timber.d("getItemViewType %1d - %2$d", position, itemViewType);

        // A row already recorded as an ad, or one the content adapter reports as INVALID_TYPE, is
        // checked with the placer.
        if (itemViewType != RecyclerView.INVALID_TYPE && !adPositions.contains(position)) {
            return itemViewType;
        } else {
            final int adViewType = adPlacer.getAdViewType(position);
            // A type of 0 from the placer means no ad here, so the content type is used.
            if (adViewType != 0) {
                Timber.d("Mopub View %d", position);
                return adViewType - 56; // Shifted back in onCreateViewHolder
            } else {
                return itemViewType;
            }
        }
    }

    @Override
    public void setHasStableIds(final boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
        // A RecyclerView adapter refuses to change stable-id mode while observers are registered,
        // so the observer is unregistered for the change.
        contentAdapter.unregisterAdapterDataObserver(dataObserver);
        contentAdapter.setHasStableIds(hasStableIds);
        contentAdapter.registerAdapterDataObserver(dataObserver);
    }

    public void destroy() {
        // After this, content changes are no longer passed on, and the placer and tracker are
        // released.
        contentAdapter.unregisterAdapterDataObserver(dataObserver);
        adPlacer.destroy();
        visibilityTracker.destroy();
    }

    @Override
    public long getItemId(final int position) {
        long itemId = RecyclerView.NO_ID;
        // Ids are given only when the content adapter has stable ids; otherwise every row gets
        // NO_ID.
        if (contentAdapter.hasStableIds()) {
            final Object adData = adPlacer.getAdData(position);
            // The view's identity will stay consistent across binds and view recycling
            if (adData != null) {
                // The ad object's identity hash, negated, is the id.
                itemId = -System.identityHashCode(adData);
            } else {
                itemId = contentAdapter.getItemId(getOriginalPosition(position));
            }
        }
        return itemId;
    }

    @Override
    public boolean onFailedToRecycleView(final RecyclerView.ViewHolder holder) {
        // Recycle and attach callbacks go to this adapter's defaults for ad holders, and to the
        // content adapter for every other holder.
        if (holder instanceof MoPubRecyclerViewHolder) {
            return super.onFailedToRecycleView(holder);
        } else {
            return contentAdapter.onFailedToRecycleView(holder);
        }
    }

    @Override
    public void onViewAttachedToWindow(final RecyclerView.ViewHolder holder) {
        if (holder instanceof MoPubRecyclerViewHolder) {
            super.onViewAttachedToWindow(holder);
        } else {
            contentAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(final RecyclerView.ViewHolder holder) {
        if (holder instanceof MoPubRecyclerViewHolder) {
            super.onViewDetachedFromWindow(holder);
        } else {
            contentAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onViewRecycled(final RecyclerView.ViewHolder holder) {
        if (holder instanceof MoPubRecyclerViewHolder) {
            super.onViewRecycled(holder);
        } else {
            contentAdapter.onViewRecycled(holder);
        }
    }

    /**
     * @param set The set containing the object we're getting the index of.
     * @param searchItem The object to search for in the set.
     * @return -1 if the object is not found, otherwise the index in the set.
     */
    public static int getIndex(final Set<? extends Object> set, final Object searchItem) {
        // A linear walk in the set's iteration order; for the ascending TreeSet of ad positions
        // this is the rank of the item.
        int i = 0;
        for (final Object o : set) {
            if (o.equals(searchItem)) {
                return i;
            }
            i++;
        }
        return -1;
    }

}
