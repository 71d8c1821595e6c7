/*
 * Binds the manage screen's single RecyclerView: inject looks up the required recycler_view id and
 * casts it into mRecyclerView, and reset sets that field back to null.
 */
package com.brivirel.optimizer.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.brivirel.optimizer.R;

public class GameBoostManageActivity$$ViewInjector<T extends GameBoostManageActivity> implements ButterKnife.Injector<T> {
  @Override 
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  @Override public void reset(T target) {
    target.mRecyclerView = null;
  }
}
