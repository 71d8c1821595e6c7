/*
 * Binds the five views of an auto-start app row into an AutoStartAdapter.ChildViewHolder, finding
 * each required view by id and casting it into its field; reset nulls them all. The row's checkbox
 * id fills the disabled field, and its lock image fills imageLock.
 */
package com.brivirel.optimizer.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.brivirel.optimizer.R;

public class AutoStartAdapter$ChildViewHolder$$ViewInjector<T extends AutoStartAdapter.ChildViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_auto_start_app_name, "field 'itemName'");
    target.itemName = finder.castView(view, R.id.tv_auto_start_app_name, "field 'itemName'");
    view = finder.findRequiredView(source, R.id.tv_auto_start_mode, "field 'autoStartMode'");
    target.autoStartMode = finder.castView(view, R.id.tv_auto_start_mode, "field 'autoStartMode'");
    view = finder.findRequiredView(source, R.id.cb_lock, "field 'disabled'");
    target.disabled = finder.castView(view, R.id.cb_lock, "field 'disabled'");
    view = finder.findRequiredView(source, R.id.iv_app_icon, "field 'autoStartIcon'");
    target.autoStartIcon = finder.castView(view, R.id.iv_app_icon, "field 'autoStartIcon'");
    view = finder.findRequiredView(source, R.id.iv_lock, "field 'imageLock'");
    target.imageLock = finder.castView(view, R.id.iv_lock, "field 'imageLock'");
  }

  /**
   * Drops the view references, after which the holder's fields stay null until inject runs again.
   */
  @Override public void reset(T target) {
    target.itemName = null;
    target.autoStartMode = null;
    target.disabled = null;
    target.autoStartIcon = null;
    target.imageLock = null;
  }
}
