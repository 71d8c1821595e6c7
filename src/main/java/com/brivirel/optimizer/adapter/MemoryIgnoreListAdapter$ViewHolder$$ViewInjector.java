/*
 * Binds the three views of an ignored-app row to the holder's fields. inject looks up each view by
 * id as a required view and casts it to the field's type. reset sets the same three fields back to
 * null.
 */
package com.brivirel.optimizer.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.brivirel.optimizer.R;

public class MemoryIgnoreListAdapter$ViewHolder$$ViewInjector<T extends MemoryIgnoreListAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.proc_name, "field 'itemName'");
    target.itemName = finder.castView(view, R.id.proc_name, "field 'itemName'");
    view = finder.findRequiredView(source, R.id.btn_remove, "field 'remove'");
    target.remove = finder.castView(view, R.id.btn_remove, "field 'remove'");
    view = finder.findRequiredView(source, R.id.app_icon, "field 'appIcon'");
    target.appIcon = finder.castView(view, R.id.app_icon, "field 'appIcon'");
  }

  @Override public void reset(T target) {
    target.itemName = null;
    target.remove = null;
    target.appIcon = null;
  }
}
