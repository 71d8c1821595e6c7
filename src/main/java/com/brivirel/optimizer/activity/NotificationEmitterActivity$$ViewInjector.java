/*
 * Binds the notification manager's switch, permission card, shadow and list to fields, and wires
 * the enable-permission button to its handler. Lookups throw on a missing id or a wrong view type.
 */
package com.brivirel.optimizer.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivirel.optimizer.R;

public class NotificationEmitterActivity$$ViewInjector<T extends NotificationEmitterActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.mSwitch = finder.castView((View) finder.findRequiredView(source, R.id.block_emitter, "field 'mSwitch'"), R.id.block_emitter, "field 'mSwitch'");
    // The card and shadow are plain Views, so they need no cast; the activity shows and hides them
    // together.
    target.mNoPermissionContainer = (View) finder.findRequiredView(source, R.id.no_permission_container, "field 'mNoPermissionContainer'");
    target.mShadow = (View) finder.findRequiredView(source, R.id.shadow, "field 'mShadow'");
    target.mRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'"), R.id.recycler_view, "field 'mRecyclerView'");
    // The enable button gets only a listener, so reset clears four fields and nothing else.
    view = (View) finder.findRequiredView(source, R.id.enable_permission, "method 'onEnablePermissonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onEnablePermissonClick();
      }
    });
  }

  @Override public void reset(T target) {
    target.mSwitch = null;
    target.mNoPermissionContainer = null;
    target.mShadow = null;
    target.mRecyclerView = null;
  }
}
