/*
 * Hosts help and "more" pages in a tabbed ViewPager under a toolbar with an up arrow. startPage
 * and startMore put a page-type extra in the launch intent, and onCreate uses it to pick the
 * starting tab. The home button acts as back, and the interstitial manager is disabled from
 * onCreate to onDestroy.
 */
package com.brivirel.optimizer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.brivirel.ads.advertiser.amvsinter.AmVsInterManager;
import com.brivirel.optimizer.R;
import com.brivirel.optimizer.adapter.HelpPagerAdapter;

public class HelpMoreActivity extends BaseActivity2 {

    private static final String EXTRA_PAGE_TYPE = "extra_page_type";
    private static final String PAGE_TYPE_HELP = "page_type_help";
    private static final String PAGE_TYPE_MORE = "page_type_more";

    Toolbar toolbar;
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_more);
        AmVsInterManager.getInstance().setEnabled(false);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar is null-checked before enabling the up arrow.
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        HelpPagerAdapter pagerAdapter = new HelpPagerAdapter(this, getSupportFragmentManager());
        pager = (ViewPager) findViewById(R.id.help_more_pager);
        pager.setAdapter(pagerAdapter);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(pager);
        // With fewer than 2 pages the tabs are hidden and the pager stays on page 0. Otherwise it
        // opens on page 1, Help, unless startMore asked for page 0, More.
        if (pagerAdapter.getCount() < 2)
            tabLayout.setVisibility(View.GONE);
        else
            pager.setCurrentItem(PAGE_TYPE_MORE.equals(getIntent().getStringExtra(EXTRA_PAGE_TYPE)) ? 0 : 1);
    }

    /**
     * A false newTask adds FLAG_ACTIVITY_NEW_TASK, and true launches without it.
     */
    public static void startPage(Context from, boolean newTask) {
        Intent intent = new Intent(from, HelpMoreActivity.class);
        if (!newTask)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // PAGE_TYPE_HELP is not PAGE_TYPE_MORE, so onCreate opens page 1 when there are two pages.
        intent.putExtra(EXTRA_PAGE_TYPE, PAGE_TYPE_HELP);
        from.startActivity(intent);
    }

    public static void startMore(Context from) {
        Intent intent = new Intent(from, HelpMoreActivity.class);
        // Always adds NEW_TASK, so this can be called from any Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_PAGE_TYPE, PAGE_TYPE_MORE);
        from.startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home is routed through onBackPressed, so up behaves the same as the back key.
                onBackPressed();
                consumed = true;
                break;

            default:
                // Other items go to the base class, which decides whether they are consumed.
                consumed = super.onOptionsItemSelected(item);
                break;
        }
        return consumed;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Re-enables the interstitial manager that onCreate turned off.
        AmVsInterManager.getInstance().setEnabled(true);
    }
}
