/*
 * Pages of a two-tab battery pager: position 0 creates BatteryRunningFragment with the drain
 * title, and every other position gets BatteryStatisticsFragment with the usage title. The context
 * is kept only to resolve these titles.
 */
package com.brivirel.optimizer.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.fragment.BatteryRunningFragment;
import com.brivirel.optimizer.fragment.BatteryStatisticsFragment;

public final class BatteryPagerAdapter extends FragmentPagerAdapter {
    private final Context context;

    public BatteryPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when the page's fragment is not already in the
        // manager, so a new instance here is expected.
        return position == 0 ? new BatteryRunningFragment() : new BatteryStatisticsFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(position == 0 ? R.string.battery_tab_drain : R.string.battery_tab_usage);
    }
}
