/*
 * Binds the five view fields of TrashAdapter.ChildViewHolder to the views with matching ids inside
 * one child row, and clears them again on reset. For each field, inject first looks up the view by
 * id and then casts it to the field's declared type. The field name in each description string
 * identifies which binding failed when ButterKnife reports an error.
 */
package com.brivirel.optimizer.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.brivirel.optimizer.R;

public class TrashAdapter$ChildViewHolder$$ViewInjector<T extends TrashAdapter.ChildViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView searches only within source, which is the row's item view, so two rows that
    // share an id never mix up their views.
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.tv_trash_item_name, "field 'itemName'");
    target.itemName = finder.castView(view, R.id.tv_trash_item_name, "field 'itemName'");
    view = finder.findRequiredView(source, R.id.tv_trash_size, "field 'trashSize'");
    target.trashSize = finder.castView(view, R.id.tv_trash_size, "field 'trashSize'");
    view = finder.findRequiredView(source, R.id.cb_clean_mark, "field 'trashCleanMark'");
    target.trashCleanMark = finder.castView(view, R.id.cb_clean_mark, "field 'trashCleanMark'");
    view = finder.findRequiredView(source, R.id.iv_app_icon, "field 'trashIcon'");
    target.trashIcon = finder.castView(view, R.id.iv_app_icon, "field 'trashIcon'");
  }

  /**
   * Nulling every bound field lets the holder drop its references to the row's views. Any subclass
   * injector has to call this as well.
   */
  @Override public void reset(T target) {
    target.container = null;
    target.itemName = null;
    target.trashSize = null;
    target.trashCleanMark = null;
    target.trashIcon = null;
  }
}
