/*
 * Binds a switch, a permission container, a shadow view and a recycler view of a
 * NotificationEmitterActivity to its fields, and routes taps on the enable_permission button to
 * onEnablePermissonClick(). The button itself is not stored on the activity. The binding keeps it
 * so that unbind() can detach its listener after nulling the activity's fields, and unbind() can
 * run only once.
 */
package com.brivirel.optimizer.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;

import com.brivirel.optimizer.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class NotificationEmitterActivity_ViewBinding implements Unbinder {
  private NotificationEmitterActivity target;

  private View permissionButton;

  @UiThread
  public NotificationEmitterActivity_ViewBinding(NotificationEmitterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationEmitterActivity_ViewBinding(final NotificationEmitterActivity target, View source) {
    this.target = target;

    View view;
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.block_emitter, "field 'mSwitch'", Switch.class);
    // No cast is made for this view or the shadow, so these two fields only need to hold a plain
    // View.
    target.mNoPermissionContainer = Utils.findRequiredView(source, R.id.no_permission_container, "field 'mNoPermissionContainer'");
    target.mShadow = Utils.findRequiredView(source, R.id.shadow, "field 'mShadow'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.enable_permission, "method 'onEnablePermissonClick'");
    permissionButton = view;
    // Debounced, so a rapid double tap triggers the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEnablePermissonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationEmitterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwitch = null;
    target.mNoPermissionContainer = null;
    target.mShadow = null;
    target.mRecyclerView = null;

    permissionButton.setOnClickListener(null);
    permissionButton = null;
  }
}
