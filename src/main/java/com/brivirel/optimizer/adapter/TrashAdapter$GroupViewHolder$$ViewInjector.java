/*
 * Binds the six view fields of TrashAdapter.GroupViewHolder to the views inside one group row, and
 * clears them on reset. The fields include the rotating progress image and the three-state
 * checkbox. Each lookup goes by id and is then cast to the field's type, so a view of the wrong
 * class fails at bind time rather than on first use.
 */
package com.brivirel.optimizer.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.brivirel.optimizer.R;

public class TrashAdapter$GroupViewHolder$$ViewInjector<T extends TrashAdapter.GroupViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The ids container and tv_trash_size are also used by the child row. That causes no clash,
    // because every lookup is limited to this row's own view tree.
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.tv_trash_group_name, "field 'groupName'");
    target.groupName = finder.castView(view, R.id.tv_trash_group_name, "field 'groupName'");
    view = finder.findRequiredView(source, R.id.tv_trash_size, "field 'trashSize'");
    target.trashSize = finder.castView(view, R.id.tv_trash_size, "field 'trashSize'");
    view = finder.findRequiredView(source, R.id.tv_trash_size_selected, "field 'trashSizeSelected'");
    target.trashSizeSelected = finder.castView(view, R.id.tv_trash_size_selected, "field 'trashSizeSelected'");
    view = finder.findRequiredView(source, R.id.iv_trash_progress, "field 'trashProgress'");
    target.trashProgress = finder.castView(view, R.id.iv_trash_progress, "field 'trashProgress'");
    // castView returns the field's own type, here the three-state checkbox, so
    // onBindGroupViewHolder can call setState on it directly.
    view = finder.findRequiredView(source, R.id.cb_clean_mark, "field 'trashCleanMark'");
    target.trashCleanMark = finder.castView(view, R.id.cb_clean_mark, "field 'trashCleanMark'");
  }

  /**
   * Clears the same six fields that inject set, so the holder keeps no references to the row's
   * views.
   */
  @Override public void reset(T target) {
    target.container = null;
    target.groupName = null;
    target.trashSize = null;
    target.trashSizeSelected = null;
    target.trashProgress = null;
    target.trashCleanMark = null;
  }
}
