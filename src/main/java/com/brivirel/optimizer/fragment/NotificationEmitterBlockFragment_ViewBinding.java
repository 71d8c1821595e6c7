/*
 * Wires a NotificationEmitterBlockFragment to its layout: the constructor finds the title text,
 * the description text and the icon in the source view and stores them in the fragment. It also
 * makes taps on a permission view call onEnablePermissonClick. unbind clears those fields and
 * removes the click listener, and it throws if called a second time.
 */
package com.brivirel.optimizer.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import android.support.annotation.CallSuper;
import butterknife.internal.DebouncingOnClickListener;
import android.support.annotation.UiThread;
import butterknife.internal.Utils;

public class NotificationEmitterBlockFragment_ViewBinding implements Unbinder {
  private NotificationEmitterBlockFragment target;

  /**
   * This view has a click handler but no matching fragment field, so this reference is the only
   * way unbind can reach it to detach the listener.
   */
  private View enablePermissionView;

  @UiThread
  public NotificationEmitterBlockFragment_ViewBinding(final NotificationEmitterBlockFragment target,
      View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, 2131296820, "field 'mTitle'", TextView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, 2131296778, "field 'mDesc'", TextView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, 2131296542, "field 'mIcon'", ImageView.class);
    // A missing view makes the required lookup fail immediately, so a layout without this id
    // breaks the constructor rather than failing at the first tap.
    enablePermissionView = Utils.findRequiredView(source, 2131296351, "method 'onEnablePermissonClick'");
    enablePermissionView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEnablePermissonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationEmitterBlockFragment target = this.target;
    // Clearing target first makes any later unbind call throw at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mDesc = null;
    target.mIcon = null;

    enablePermissionView.setOnClickListener(null);
    enablePermissionView = null;
  }
}
