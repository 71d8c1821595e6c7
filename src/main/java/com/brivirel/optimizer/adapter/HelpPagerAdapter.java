/*
 * Serves two pages whose fragment and title are both chosen by whether the position is 0; the
 * stored context only resolves the titles.
 */
package com.brivirel.optimizer.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brivirel.help.fragments.HelpPageFragment;
import com.brivirel.helpmorelib.ads.BannerWallFragment;
import com.brivirel.optimizer.R;

/**
 * Pages of the Help & More screen: More (the house-ad grid), then Help.
 */
public class HelpPagerAdapter extends FragmentPagerAdapter {

    private final Context context;

    public HelpPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0, not just 1, yields the help page.
        return position == 0 ? new BannerWallFragment() : new HelpPageFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(position == 0 ? R.string.help_more_tab_more : R.string.help_more_tab_help);
    }
}
