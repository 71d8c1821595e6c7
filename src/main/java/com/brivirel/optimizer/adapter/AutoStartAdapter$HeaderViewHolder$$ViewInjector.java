/*
 * Binds the header row's only text view, found by id, into HeaderViewHolder.itemName, and reset
 * clears it back to null.
 */
package com.brivirel.optimizer.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.brivirel.optimizer.R;

public class AutoStartAdapter$HeaderViewHolder$$ViewInjector<T extends AutoStartAdapter.HeaderViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_header, "field 'itemName'");
    target.itemName = finder.castView(view, R.id.tv_header, "field 'itemName'");
  }

  @Override public void reset(T target) {
    target.itemName = null;
  }
}
