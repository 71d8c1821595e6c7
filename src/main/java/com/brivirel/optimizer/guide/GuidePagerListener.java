/*
 * Keeps the index of the current page into an array of GuideType and shows that type's guide
 * through GuideFragment. AppPreferences records each type already shown. With a ViewPager it
 * follows page changes; the single-type constructor leaves page at 0.
 */
package com.brivirel.optimizer.guide;

import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.fragment.GuideFragment;
import com.brivirel.optimizer.fragment.Marker;
import com.brivirel.optimizer.settings.AppPreferences;

/**
 * Shows the guide of the current page (or of the screen) once, and again from the help menu item
 * (id 666).
 */
public final class GuidePagerListener extends ViewPager.SimpleOnPageChangeListener implements Marker {
    private final AppCompatActivity activity;
    private final GuideType[] types;
    private int page;

    public GuidePagerListener(AppCompatActivity activity, ViewPager pager, GuideType... types) {
        this.activity = activity;
        this.types = types;
        // Registers itself, so page changes reach onPageSelected without further setup.
        pager.addOnPageChangeListener(this);
    }

    public GuidePagerListener(AppCompatActivity activity, GuideType type) {
        this.activity = activity;
        this.types = new GuideType[]{type};
    }

    @Override
    public void onPageSelected(int position) {
        selectPage(position);
    }

    public void selectPage(int position) {
        // Positions past the last type reuse it: with 3 types, position 5 gives page 2. types must
        // hold at least one entry, or the index becomes -1.
        page = Math.min(position, types.length - 1);
        showGuideOnce();
    }

    public void showGuideOnce() {
        AppPreferences preferences = AppPreferences.getInstance();
        if (!preferences.isGuideShown(types[page])) {
            // Marked as shown before showGuide runs, so it is not offered again even if showing
            // fails.
            preferences.setGuideShown(types[page]);
            showGuide();
        }
    }

    public void showGuide() {
        // The guide goes into the activity's content view, and this listener is passed along to
        // it.
        GuideFragment.showGuide(android.R.id.content, types[page], activity, this);
    }

    public void addHelpMenuItem(Menu menu) {
        menu.add(Menu.NONE, 666, Menu.NONE, R.string.action_help_guide).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
    }
}
