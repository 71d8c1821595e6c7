/*
 * Shows the app-manager screen with a toolbar whose home button is enabled as up navigation, and
 * attaches a guide presenter for GuideType.APPS_MANAGER that may display its guide once on open.
 * The options menu gets the shared settings menu plus the presenter's help item, and item
 * selection goes first to the base class handler and then to the presenter.
 */
package com.brivirel.optimizer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.guide.GuidePagerListener;
import com.brivirel.optimizer.guide.GuideType;

public class AppManagerActivity extends BaseActivity3 {

    private GuidePagerListener presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_app_manager);
        ButterKnife.inject(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_activity_app_manager);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The presenter must exist before onCreateOptionsMenu runs, because that method calls
        // addHelpMenuItem on it.
        presenter = new GuidePagerListener(this, GuideType.APPS_MANAGER);
        presenter.showGuideOnce();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, AppManagerActivity.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_settings_common, menu);
        presenter.addHelpMenuItem(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean success = true;
        super.onOptionsItemSelected(item);
        // The result is true when handleMenuItem takes the item or when the id is 666, which
        // reopens the guide; any other id gives false. The value returned by
        // super.onOptionsItemSelected is ignored.
        if(!handleMenuItem(item)){
            // help menu item
            if(666 == item.getItemId()){
                presenter.showGuide();
            } else {
                success = false;
            }
        }
        return success;
    }
}
