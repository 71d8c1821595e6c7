/*
 * Shows loaded ads as a grid. onCreate fixes the column count from the "NUM" argument or a
 * resource. onCreateView themes the inflater, builds an adapter with any ads already received, and
 * sets up the grid and spacing. Without a "NUM" argument, it also recomputes columns whenever the
 * width changes. onResume resets the adapter, starts a config refresh and ad requests, and
 * registers as observer. Each loaded ad goes into the adapter and pendingAds, and a debounced
 * message later refreshes the spacing and scrolls to the top. onDestroyView unregisters and drops
 * the RecyclerView, which turns late messages into no-ops.
 */
package com.brivirel.helpmorelib.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivirel.helpmorelib.R;
import com.brivirel.helpmorelib.util.FileLogger;

import java.util.ArrayList;

public final class BannerWallFragment extends Fragment implements AdObserver
{
    /**
     * Ads received since the last onResume, replayed into a new adapter when the view is
     * recreated.
     */
    private ArrayList<AdHolder> pendingAds = new ArrayList<>();

    RecyclerView recyclerView;
    SafeGridLayoutManager layoutManager;
    int columns;
    /**
     * Target cell width in pixels for the width-based column count.
     */
    private int maxIconSize;

    /**
     * Bottom space under the last row only.
     */
    int verticalMargin;
    /**
     * Top space for every cell, also split into the left and right halves.
     */
    int horizontalMargin;

    AdAdapter adapter;
    private AdObservable adObservable = null;

    private View.OnLayoutChangeListener layoutChangeListener;

    /**
     * A Handler made with no Looper uses that of the constructing thread. It holds a direct
     * reference to the fragment.
     */
    private static final class ScrollHandler extends Handler
    {
        BannerWallFragment fragment;

        public ScrollHandler(BannerWallFragment fragment)
        {
            this.fragment = fragment;
        }

        @Override
        public final void handleMessage(Message message)
        {
            // recyclerView is null after onDestroyView, so a late message does nothing.
            if (fragment == null || fragment.recyclerView == null)
                return;

            if (fragment.recyclerView != null && fragment.spacingDecoration != null) {
                // Removing and adding the decoration again makes RecyclerView recompute offsets,
                // which depend on the item count, after new ads arrive.
                fragment.recyclerView.removeItemDecoration(fragment.spacingDecoration);
                fragment.recyclerView.addItemDecoration(fragment.spacingDecoration);
            }
            fragment.recyclerView.smoothScrollToPosition(0);
        }
    }

    // add divider space
    private RecyclerView.ItemDecoration spacingDecoration = new RecyclerView.ItemDecoration()
    {
        @Override
        public final void getItemOffsets(final Rect outRect,
                                           final View view,
                                           final RecyclerView parent,
                                           final RecyclerView.State state)
        {
            // Each cell gets half the margin on each side, so two neighbours add up to one full
            // margin.
            outRect.top = horizontalMargin;
            outRect.left = horizontalMargin / 2;
            outRect.right = horizontalMargin / 2;

            final int n = adapter.getItemCount();
            final int childAdapterPosition = parent.getChildAdapterPosition(view);
            // n3 is the size of the last row. With 7 items and 3 columns, n3 is 1 and only
            // position 6 is in the last row. With 6 items, n3 is 3 and positions 3 to 5 are.
            final int n2 = n % columns;
            int n3;
            if (n2 == 0) {
                n3 = columns;
            } else {
                n3 = n2;
            }

            // Any cell outside the last row gets only the top margin.
            if (n - childAdapterPosition > n3) {
                outRect.top = horizontalMargin;
                return;
            }

            // last row gets extra bottom space
            outRect.top = horizontalMargin;
            outRect.bottom = verticalMargin;
        }
    };

    /**
     * Catches an IndexOutOfBoundsException thrown during layout, logs it and skips that layout
     * pass.
     */
    private final class SafeGridLayoutManager extends GridLayoutManager {
        public SafeGridLayoutManager(Context context, int i) {
            super(context, i);
        }

        @Override
        public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                FileLogger.logError("meet a IOOBE in RecyclerView");
            }
        }
    }

    /**
     * 0 means no fixed column count; it also turns on the width-based column updates.
     */
    int columnArg = 0;

    @Override
    public final void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if(getArguments() != null)
        {
            // getInt returns 0 if "NUM" is absent.
            columnArg = getArguments().getInt("NUM");
        }

        if(columnArg == 0)
        {
            // Read again in onCreateView.
            columns = getResources().getInteger(R.integer.recommended_ad_column_count);
        } else {
            columns = columnArg;
        }

        verticalMargin = getResources().getDimensionPixelSize(R.dimen.common_margin_big);
        horizontalMargin = getResources().getDimensionPixelSize(R.dimen.common_margin_mid);
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater,
                                   final ViewGroup viewGroup,
                                   final Bundle savedInstanceState)
    {
        TypedValue typedValue = new TypedValue();
        Resources.Theme currentTheme = getActivity().getTheme();
        // resourceId stays 0 when the activity theme does not set bw_theme to a style.
        currentTheme.resolveAttribute(R.attr.bw_theme, typedValue, true);

        int resourceId = typedValue.resourceId;
        LayoutInflater basicLayoutInflater;

        if (resourceId == 0) {
            // No explicit theme set: fall back to the default banner wall theme
            basicLayoutInflater = layoutInflater.cloneInContext(new ContextThemeWrapper(getContext(), R.style.BannerWallDefaultTheme));
        } else {
            // We are going to wrap the inflater with a stylable context based on the resource Id
            // supplied
            basicLayoutInflater = layoutInflater.cloneInContext(new ContextThemeWrapper(getContext(), resourceId));
        }

        // A new adapter for each view; it is replaced again in onResume.
        this.adapter = new AdAdapter();

        // add cached ads
        if(this.pendingAds != null && !this.pendingAds.isEmpty())
        {
            // Replays ads received before this view was created.
            for(AdHolder adHolder : this.pendingAds) {
                this.adapter.addAd(adHolder);
            }
        }

        // initialize recycler view
        View localView = basicLayoutInflater.inflate(R.layout.bannerwall_games,
                viewGroup,
                false);

        if(columnArg == 0)
        {
            columns = getResources().getInteger(R.integer.recommended_ad_column_count);
        } else {
            columns = columnArg;
        }

        Resources res = getResources();
        this.maxIconSize = res.getDimensionPixelSize(R.dimen.ad_max_icon_size);

        this.recyclerView = (RecyclerView)localView;
        this.layoutManager = new SafeGridLayoutManager(getContext(), columns);
        // Every item takes exactly one span.
        this.layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
        {
            @Override
            public int getSpanSize(final int n)
            {
                return 1;
            }
        });

        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setAdapter(this.adapter);
        // OnLayoutChangeListener needs API 11.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            // A fixed column count from the arguments is never overridden by width.
            if(columnArg == 0)
            {
                this.layoutChangeListener = new View.OnLayoutChangeListener() {
                    @Override
                    public final void onLayoutChange(View view, final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
                        final int newWidth = right - left;
                        final int oldWidth = oldRight - oldLeft;
                        // Height-only changes are ignored.
                        if (newWidth != oldWidth) {
                            // width changed, update number of columns if needed
                            final int columns = Math.max(view.getMeasuredWidth() / maxIconSize, 2);
                            // Columns are the width divided by maxIconSize, never fewer than 2.
                            // For example, 1080 px at 300 px per icon gives 3, and 500 px gives 2.
                            if (BannerWallFragment.this.columns != columns) {
                                BannerWallFragment.this.columns = columns;
                                if (BannerWallFragment.this.layoutManager != null) {
                                    BannerWallFragment.this.layoutManager.setSpanCount(columns);

                                    final BannerWallFragment addFragment = BannerWallFragment.this;
                                    // Posted so the rebind runs after this layout callback
                                    // returns, not inside it.
                                    BannerWallFragment.this.recyclerView.post(new Runnable() {
                                        @Override
                                        public final void run() {
                                            // Rebinds every row so it takes the new span width.
                                            addFragment.adapter.notifyItemRangeChanged(0, addFragment.adapter.getItemCount());
                                        }
                                    });
                                }
                            }
                        }
                    }
                };
                this.recyclerView.addOnLayoutChangeListener(this.layoutChangeListener);
            }
        }

        // add divider space
        this.recyclerView.addItemDecoration(this.spacingDecoration);
        return localView;
    }

    /**
     * Refreshes the house ads config, resets the adapter and requests ads from MoPub.
     */
    @Override
    public final void onResume()
    {
        super.onResume();
        // Starts the background config refresh; it returns at once if ads are off or no title is
        // set.
        AdManager.getInstance().updateHouseAdsConfig();

        // A new empty adapter and cleared pendingAds drop ads from the previous load, so they are
        // not shown twice.
        this.adapter = new AdAdapter();
        this.recyclerView.setAdapter(this.adapter);
        this.pendingAds.clear();

        // loading MoPub ads
        this.adObservable = AdManager.loadAds(getActivity());
        // loadAds returns null when there are no ad units; then nothing registers and the wall
        // stays empty.
        if (this.adObservable != null) {
            this.adObservable.registerObserver(this);
        }
    }

    /**
     * Adds a loaded ad to the adapter and keeps it for views created later
     */
    private synchronized void addAdLocked(AdHolder adHolder)
    {
        // Null holders or holders without an ad are dropped.
        if(adHolder != null && adHolder.nativeAd != null)
        {
            this.adapter.addAd(adHolder);
            // Kept so a recreated view can replay it.
            this.pendingAds.add(adHolder);
        }
    }

    @Override
    @SuppressLint("NewApi")
    public final void onDestroyView()
    {
        // Stops further onAdLoaded calls into this fragment.
        if (this.adObservable != null) {
            this.adObservable.removeObserver();
        }

        if (this.layoutChangeListener != null) {
            this.recyclerView.removeOnLayoutChangeListener(this.layoutChangeListener);
        }

        // Removing the animator and adapter first lets the views detach before the RecyclerView
        // reference is dropped.
        this.recyclerView.setItemAnimator(null);
        this.recyclerView.setAdapter(null);
        this.recyclerView = null;

        super.onDestroyView();
    }

    /**
     * Created with the fragment.
     */
    public ScrollHandler scrollHandler= new ScrollHandler(this);

    /**
     * Adds the ad and schedules a deferred scroll back to the top.
     */
    @Override
    public final synchronized void onAdLoaded(AdHolder adHolder)
    {
        // Adds to the adapter and pendingAds under the fragment's lock.
        this.addAdLocked(adHolder);
        if (this.scrollHandler != null) {
            // Removing the pending message before sending restarts the 500 ms wait, so a burst of
            // loads gives one scroll, 500 ms after the last ad.
            this.scrollHandler.removeMessages(333);
            scrollHandler.sendEmptyMessageDelayed(333, 500L);
        }
    }
}
