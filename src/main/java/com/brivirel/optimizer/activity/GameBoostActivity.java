/*
 * Shows a grid of boosted apps above a row of native game ads, and launches whichever app is
 * picked. onCreate injects the views, sizes the grid from a resource column count, starts a
 * background load of the boosted list, fills the ad row from the ad manager's cached games ads,
 * and logs an open event to three analytics services. onStart reloads the list, a ResumeEvent
 * rebuilds the ad row, and a CountEvent runs a boost, launches the app at that position and closes
 * the screen. Event-bus registration and the disabled interstitial manager both last from onCreate
 * to onDestroy.
 */
package com.brivirel.optimizer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.adjust.sdk.Adjust;
import com.brivirel.ads.advertiser.amvsinter.AmVsInterManager;
import com.brivirel.optimizer.R;
import com.brivirel.optimizer.analytics.AnalyticsManager;
import com.brivirel.optimizer.ads.pubnative.PubnativeAdManager;
import com.brivirel.optimizer.adapter.GameBoostAdapter;
import com.brivirel.optimizer.boost.MemoryBooster;
import com.brivirel.optimizer.database.CategorizedAppDao;
import com.brivirel.optimizer.database.CategorizedAppDaoImpl;
import com.brivirel.optimizer.eventbus.EventBusHolder;
import com.brivirel.optimizer.eventbus.ResumeEvent;
import com.brivirel.optimizer.eventbus.CountEvent;
import com.brivirel.optimizer.gameboost.CategorizedApp;
import com.brivirel.optimizer.settings.AppPreferences;
import com.brivirel.optimizer.util.ImageUtils;
import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.ArrayList;
import java.util.List;

import bolts.Continuation;
import bolts.Task;

import net.pubnative.library.model.NativeAdModel;

public class GameBoostActivity extends BaseActivity2 {

    @InjectView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @InjectView(R.id.container_ads)
    LinearLayout mAdsContainer;

    @InjectView(R.id.tv_recommended_title)
    TextView mRecommendedTitle;

    @InjectView(R.id.divider2)
    View mDivider2;

    private GameBoostAdapter adapter;
    private DisplayImageOptions iconOptions;
    private int columnCount;
    private MemoryBooster adLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_boost);

        // The refresh is skipped once ad removal is bought, but showAds below still reads whatever
        // gamesAds already holds.
        if(!AppPreferences.getInstance().isAdsRemovePurchased()) {
            PubnativeAdManager.getInstance().refreshAds();
        }

        // Injection must happen before the grid setup below, which uses mRecyclerView.
        ButterKnife.inject(this);
        // Registering lets the bus deliver CountEvent and ResumeEvent to the two onEvent methods.
        // onDestroy undoes it.
        EventBusHolder.getInstance().register(this);
        AmVsInterManager.getInstance().setEnabled(false);

        // The same count sets both the grid width and the maximum number of ads in showAds.
        columnCount = getResources().getInteger(R.integer.game_booster_column_count);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, columnCount);
        mRecyclerView.setLayoutManager(gridLayoutManager);

        CategorizedAppDao mCategorizedAppDao = new CategorizedAppDaoImpl();
        adapter = new GameBoostAdapter();
        // Stable ids tell the RecyclerView that item ids stay the same across the full
        // notifyDataSetChanged done in loadApps.
        adapter.setHasStableIds(true);
        mRecyclerView.setAdapter(adapter);
        iconOptions = ImageUtils.createDisplayOptions(this, R.dimen.app_recomendations_icon_round_radius);
        // The first load has no delay. onStart, which runs right after onCreate, starts a second
        // load 200 ms later.
        loadApps(0);
        showAds();
        // adLoader is only used by onEvent(CountEvent), so it can be created after the list and
        // ads are set up.
        adLoader = new MemoryBooster(this);

        AnalyticsManager analyticsManager = AnalyticsManager.getInstance();
        Adjust.trackEvent(analyticsManager.adjustEvents.openGameBoost);
        FlurryAgent.logEvent("openGameBoost");
        analyticsManager.tracker.logEvent("Open Game Boost Folder");
    }

    @OnClick(R.id.settings_btn)
    void openSettings() {
        GameBoostManageActivity.launchWithFlags(GameBoostActivity.this, false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads the list each time the screen becomes visible again, for example after returning
        // from the manage screen that openSettings opens.
        loadApps(200);
    }

    // launches the app at the position carried by the event
    public void onEvent(CountEvent event) {
        adLoader.boost(true);
        // event.count must be a valid index into the list last set by loadApps.
        CategorizedApp categorizedApp = adapter.apps.get(event.count);
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(categorizedApp.getPackageName());
        // getLaunchIntentForPackage returns null for a package with no launcher entry. In that
        // case nothing starts, but the screen still finishes.
        if (launchIntent != null) {
            startActivity(launchIntent);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so no events reach a destroyed activity.
        EventBusHolder.getInstance().unregister(this);
        // Re-enables the interstitial manager that onCreate turned off.
        AmVsInterManager.getInstance().setEnabled(true);
    }

    /**
     * With no games ads it does nothing, and the ad row, title and divider keep their layout
     * visibility. Otherwise the row is cleared first, so repeated calls from ResumeEvent replace
     * the ad views instead of stacking them.
     */
    private void showAds() {
        ArrayList<NativeAdModel> gamesAds = PubnativeAdManager.getInstance().gamesAds;
        boolean validAds = gamesAds != null && gamesAds.size() > 0;
        if (validAds) {
            mAdsContainer.setVisibility(View.VISIBLE);
            mRecommendedTitle.setVisibility(View.VISIBLE);
            mDivider2.setVisibility(View.VISIBLE);
            mAdsContainer.removeAllViews();
            // Caps the row at columnCount ads. With 4 columns and 6 ads, the first 4 are copied
            // into a new list. With 3 ads, the list is passed as it is.
            addAdViews(gamesAds.size() > columnCount
                    ? new ArrayList<>(gamesAds.subList(0, columnCount))
                    : gamesAds, mAdsContainer);
        }
    }

    /**
     * Inflates one item view per ad into the container, then binds its title, icon, impression
     * tracking and click handling.
     */
    private void addAdViews(final ArrayList<NativeAdModel> ads, LinearLayout adsContainer) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (final NativeAdModel adModel : ads) {
            View adView = inflater.inflate(R.layout.item_game_boost, adsContainer, false);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) adView.getLayoutParams();
            // Zero width with weight 1 gives each ad an equal share of the row's width.
            params.weight = 1;
            params.width = 0;
            adView.setLayoutParams(params);

            TextView title = (TextView) adView.findViewById(R.id.tv_app_name);
            ImageView image = (ImageView) adView.findViewById(R.id.iv_app_icon);

            title.setText(adModel.title);
            imageLoader.displayImage(adModel.iconUrl, new ImageViewAware(image, false), iconOptions);
            adsContainer.addView(adView);
            // Impression confirmation is handed to the ad model only after the view is attached to
            // the container.
            adModel.confirmImpressionAutomatically(this, adView);
            // The click URL is read once here, so the listener uses the value from bind time.
            final String clickUrl = adModel.click_url;
            adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PubnativeAdManager.openUrl(clickUrl, GameBoostActivity.this);
                    // Leaving the screen after opening the ad URL matches what happens after an
                    // app is launched.
                    GameBoostActivity.this.finish();
                }
            });
        }
    }

    /**
     * Waits delay milliseconds, queries the boosted apps off the UI thread, then swaps the
     * adapter's list on the UI thread.
     */
    private void loadApps(int delay) {
        Task.delay(delay).continueWith
                (
                        new Continuation() {
                            @Override
                            public Object then(Task task) {
                                return new CategorizedAppDaoImpl().getBoosted();
                            }
                        }
                ).continueWith(new Continuation<List<CategorizedApp>, Object>() {
            @Override
            public Object then(Task<List<CategorizedApp>> task) {
                // The adapter's list is replaced only when all three task checks pass and the result is
                // non-null. Otherwise the grid keeps its current list.
                if (task.isCompleted() && !task.isFaulted() && task.getResult() != null) {
                    adapter.apps = task.getResult();
                    // A full refresh is needed because the whole list reference has changed.
                    adapter.notifyDataSetChanged();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR, null);
    }

    /**
     * Rebuilds the ad row so that ads fetched after onCreate show up.
     */
    public void onEvent(ResumeEvent event) {
        showAds();
    }


}
