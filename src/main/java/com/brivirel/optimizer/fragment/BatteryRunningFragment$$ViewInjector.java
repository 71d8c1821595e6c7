/*
 * Binds the battery fragment's list view from its layout by view id, and nulls the field on reset.
 * inject must run before the fragment touches mRecyclerView.
 */
package com.brivirel.optimizer.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.brivirel.optimizer.R;

public class BatteryRunningFragment$$ViewInjector<T extends BatteryRunningFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  /**
   * After reset, mRecyclerView is null until the next inject.
   */
  @Override public void reset(T target) {
    target.mRecyclerView = null;
  }
}
