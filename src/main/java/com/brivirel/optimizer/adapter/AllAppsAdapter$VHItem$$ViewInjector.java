/*
 * Binds the six views of an app row into an AllAppsAdapter.VHItem: inject finds each view by id in
 * the source and casts it into the matching field, and reset sets every field back to null. The
 * quoted field names only label errors.
 */
package com.brivirel.optimizer.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.brivirel.optimizer.R;

public class AllAppsAdapter$VHItem$$ViewInjector<T extends AllAppsAdapter.VHItem> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is absent, so every id must
    // exist in the row layout.
    view = finder.findRequiredView(source, R.id.tv_app_name, "field 'appName'");
    target.appName = finder.castView(view, R.id.tv_app_name, "field 'appName'");
    view = finder.findRequiredView(source, R.id.tv_size, "field 'memory'");
    target.memory = finder.castView(view, R.id.tv_size, "field 'memory'");
    view = finder.findRequiredView(source, R.id.iv_app_icon, "field 'appIcon'");
    target.appIcon = finder.castView(view, R.id.iv_app_icon, "field 'appIcon'");
    view = finder.findRequiredView(source, R.id.iv_move_to_sd, "field 'moveToSd'");
    target.moveToSd = finder.castView(view, R.id.iv_move_to_sd, "field 'moveToSd'");
    view = finder.findRequiredView(source, R.id.iv_uninstall, "field 'uninstall'");
    target.uninstall = finder.castView(view, R.id.iv_uninstall, "field 'uninstall'");
    view = finder.findRequiredView(source, R.id.iv_pending, "field 'pending'");
    target.pending = finder.castView(view, R.id.iv_pending, "field 'pending'");
  }

  @Override public void reset(T target) {
    target.appName = null;
    target.memory = null;
    target.appIcon = null;
    target.moveToSd = null;
    target.uninstall = null;
    target.pending = null;
  }
}
