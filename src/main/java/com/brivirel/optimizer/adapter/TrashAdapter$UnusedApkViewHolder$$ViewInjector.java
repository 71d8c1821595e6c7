/*
 * Adds the unused-APK row's two extra text views, version and installed status, on top of the
 * normal child-row binding. Calling super first binds the five shared fields, so this class names
 * only the new ones. reset follows the same order.
 */
package com.brivirel.optimizer.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.brivirel.optimizer.R;

public class TrashAdapter$UnusedApkViewHolder$$ViewInjector<T extends TrashAdapter.UnusedApkViewHolder> extends TrashAdapter$ChildViewHolder$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // The shared fields must be bound here too, because onBindChildViewHolder uses the name, size,
    // checkbox and icon of this row.
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_version_value, "field 'versionName'");
    target.versionName = finder.castView(view, R.id.tv_version_value, "field 'versionName'");
    view = finder.findRequiredView(source, R.id.tv_installed_status, "field 'installedStatus'");
    target.installedStatus = finder.castView(view, R.id.tv_installed_status, "field 'installedStatus'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.versionName = null;
    target.installedStatus = null;
  }
}
