/*
 * Binds the recycler_view view into mRecyclerView on inject, throwing if it is absent, and sets
 * the field back to null on reset.
 */
package com.brivirel.optimizer.fragment;

import butterknife.ButterKnife;

import com.brivirel.optimizer.R;

public class MemoryAutoStartFragment$$ViewInjector<T extends MemoryAutoStartFragment>
    implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'"), R.id.recycler_view, "field 'mRecyclerView'");
  }

  @Override
  public void reset(T target) {
    target.mRecyclerView = null;
  }
}
