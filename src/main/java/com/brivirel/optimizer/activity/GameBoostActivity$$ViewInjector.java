/*
 * Binds GameBoostActivity's views from a layout source. Each required id is looked up and cast
 * into its field, and the settings button gets a debounced click handler that calls openSettings.
 * reset clears the four view fields but leaves the button's listener in place.
 */
package com.brivirel.optimizer.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivirel.optimizer.R;

public class GameBoostActivity$$ViewInjector<T extends GameBoostActivity> implements ButterKnife.Injector<T> {
  @Override 
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so the layout must
    // define every id used below.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.container_ads, "field 'mAdsContainer'");
    target.mAdsContainer = finder.castView(view, R.id.container_ads, "field 'mAdsContainer'");
    view = finder.findRequiredView(source, R.id.tv_recommended_title, "field 'mRecommendedTitle'");
    target.mRecommendedTitle = finder.castView(view, R.id.tv_recommended_title, "field 'mRecommendedTitle'");
    view = finder.findRequiredView(source, R.id.divider2, "field 'mDivider2'");
    // The divider is kept as a plain View, so no cast is needed.
    target.mDivider2 = view;
    view = finder.findRequiredView(source, R.id.settings_btn, "method 'openSettings'");
    // The debouncing listener drops a second click that arrives before the first one has been
    // handled, so openSettings does not start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.openSettings();
      }
    });
  }

  @Override public void reset(T target) {
    target.mRecyclerView = null;
    target.mAdsContainer = null;
    target.mRecommendedTitle = null;
    target.mDivider2 = null;
  }
}
