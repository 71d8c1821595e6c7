/*
 * Binds the section header's single text view, tv_header, to the holder's itemName field by a
 * required lookup and cast; reset clears that field back to null.
 */
package com.brivirel.optimizer.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.brivirel.optimizer.R;

public class NotificationEmitterAdapter$HeaderViewHolder$$ViewInjector<T extends NotificationEmitterAdapter.HeaderViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_header, "field 'itemName'");
    target.itemName = finder.castView(view, R.id.tv_header, "field 'itemName'");
  }

  @Override public void reset(T target) {
    target.itemName = null;
  }
}
