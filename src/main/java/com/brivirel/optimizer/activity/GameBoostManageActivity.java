/*
 * Lists apps in three sections of one list: boosted, games not boosted, and non-games not boosted.
 * onCreate loads each group from the database into the adapter's sections as a sorted set. For
 * users who have not bought ad removal, it also passes up to five native games ads and wraps the
 * section adapter in a MoPub adapter that loads more ads. Changes reported through
 * ChangeListener.onChanged are pushed to whichever adapter is attached. A guide for this screen
 * shows once and can be reopened from the menu.
 */
package com.brivirel.optimizer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.ads.mopub.MoPubRendererRegistrar;
import com.brivirel.optimizer.ads.pubnative.PubnativeAdManager;
import com.brivirel.optimizer.adapter.GameBoostManagerAdapter;
import com.brivirel.optimizer.database.CategorizedAppDao;
import com.brivirel.optimizer.database.CategorizedAppDaoImpl;
import com.brivirel.optimizer.gameboost.BoostSection;
import com.brivirel.optimizer.gameboost.CategorizedApp;
import com.brivirel.optimizer.guide.GuidePagerListener;
import com.brivirel.optimizer.guide.GuideType;
import com.brivirel.optimizer.settings.AppPreferences;
import com.brivirel.optimizer.util.DeviceUtils;
import com.brivirel.optimizer.util.ImageUtils;
import com.mopub.nativeads.GamesExtendedMoPubRecyclerAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import net.pubnative.library.model.NativeAdModel;

public class GameBoostManageActivity extends BaseActivity3 implements GameBoostManagerAdapter.ChangeListener {

    private DisplayImageOptions iconOptions;

    @InjectView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private GameBoostManagerAdapter boostAdapter;
    private GamesExtendedMoPubRecyclerAdapter mopubAdapter;
    private GuidePagerListener boostController;

    private boolean isPremium;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_boost_manager);
        ButterKnife.inject(this);
        // Read once. It decides the attached adapter and the target of onChanged for the life of
        // the activity.
        isPremium = AppPreferences.getInstance().isAdsRemovePurchased();

        if(!AppPreferences.getInstance().isAdsRemovePurchased()) {
            PubnativeAdManager.getInstance().refreshAds();
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_activity_game_boost);
        setSupportActionBar(toolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        CategorizedAppDao mCategorizedAppDao = new CategorizedAppDaoImpl();
        boostAdapter = new GameBoostManagerAdapter(this, this);
        List<CategorizedApp> boosted = mCategorizedAppDao.getBoosted();
        if (boosted != null && boosted.size() > 0) {
            // A null or empty result leaves the section as the adapter built it. The TreeSet sorts
            // by CategorizedApp's natural ordering and collapses entries that compare equal.
            boostAdapter.sections.remove(BoostSection.BOOST);
            boostAdapter.sections.put(BoostSection.BOOST, new TreeSet<>(boosted));
        }
        List<CategorizedApp> games = mCategorizedAppDao.getGamesNotBoosted();
        if (games != null && games.size() > 0) {
            boostAdapter.sections.remove(BoostSection.GAMES);
            boostAdapter.sections.put(BoostSection.GAMES, new TreeSet<>(games));
        }
        // Ads are capped at five. With 8 ads, the first 5 are copied. With 3, the list is passed
        // unchanged. A null list sets no native ads.
        if (!isPremium) {
            ArrayList<NativeAdModel> gamesAds = PubnativeAdManager.getInstance().gamesAds;
            if (gamesAds != null) {
                boostAdapter.setNativeAds(gamesAds.size() > 5 ? new ArrayList<>(gamesAds.subList(0, 5)) : gamesAds);
            }
        }
        List<CategorizedApp> other = mCategorizedAppDao.getNonGamesNotBoosted();
        if (other != null && other.size() > 0) {
            boostAdapter.sections.remove(BoostSection.OTHER);
            boostAdapter.sections.put(BoostSection.OTHER, new TreeSet<>(other));
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        // The wrapper is built for premium users too, which keeps mopubAdapter non-null for
        // onDestroy.
        mopubAdapter = new GamesExtendedMoPubRecyclerAdapter(this, boostAdapter);
        boolean largeScreen = !DeviceUtils.isSmallOrNormalScreen();
        new MoPubRendererRegistrar();
        // Any screen that is not small or normal gets the big ad layout.
        MoPubRendererRegistrar.registerRenderers(mopubAdapter, largeScreen ? MoPubRendererRegistrar.AdLayoutType.BIG : MoPubRendererRegistrar.AdLayoutType.SMALL);
        // Premium users get the section adapter directly, with no ad wrapper.
        mRecyclerView.setAdapter(isPremium ? boostAdapter : mopubAdapter);
        if (!isPremium) {
            String id = largeScreen ? "YOUR_MOPUB_AD_UNIT_ID_LARGE"
                    : "YOUR_MOPUB_AD_UNIT_ID_SMALL";
            // The ad unit is chosen by the same screen-size test as the renderers.
            mopubAdapter.loadAds(id);
        }

        iconOptions = ImageUtils.createDisplayOptions(this, R.dimen.game_boost_icon_pic_roudn_radius);
        boostController = new GuidePagerListener(this, GuideType.GAMES_AND_APPS_BOOST);
        // Shows the guide on its first visit only. The help menu item can show it again later.
        boostController.showGuideOnce();
    }

    @Override
    protected void onDestroy() {
        // The ad wrapper is released before the activity finishes tearing down.
        mopubAdapter.destroy();
        super.onDestroy();
    }

    public static void launch(Context context) {
        // Passing true launches without FLAG_ACTIVITY_NEW_TASK.
        launchWithFlags(context, true);
    }

    /**
     * A false noNewTask adds FLAG_ACTIVITY_NEW_TASK. GameBoostActivity.openSettings passes false.
     */
    public static void launchWithFlags(Context context, boolean noNewTask) {
        Intent intent = new Intent(context, GameBoostManageActivity.class);
        if (!noNewTask)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_settings_common, menu);
        // Adds the guide's help entry to the menu that was just inflated.
        boostController.addHelpMenuItem(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // The base class is called for its side effects, and its return value is ignored.
        super.onOptionsItemSelected(item);
        if (!handleMenuItem(item)) {
            // Items that handleMenuItem does not handle are consumed only when their id is
            // 666.
            if (666 == item.getItemId()) {
                boostController.showGuide();
            } else
                result = false;
        }

        return result;
    }

    /**
     * Notifies the adapter that onCreate attached, chosen by the same cached isPremium flag.
     */
    @Override
    public final void onChanged() {
        if (isPremium) {
            boostAdapter.notifyDataSetChanged();
        } else {
            mopubAdapter.notifyDataSetChanged();
        }
    }
}
