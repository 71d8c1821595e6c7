/*
 * Binds the RecyclerView of MemoryIgnoreListActivity by id in inject, failing if the layout lacks
 * it, and sets that field back to null in reset so the activity no longer holds the view.
 */
package com.brivirel.optimizer.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.brivirel.optimizer.R;

// Generated code from Butter Knife. Do not modify!
public class MemoryIgnoreListActivity$$ViewInjector<T extends MemoryIgnoreListActivity> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  @Override public void reset(T target) {
    target.mRecyclerView = null;
  }
}
