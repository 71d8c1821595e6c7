/*
 * Binds the description text and accept button of a PrePermissionFragment from a given root view
 * and sends accept clicks to onAccept(). Only the two-argument constructor exists, so the caller
 * must supply the root to search. unbind() nulls both fields, detaches the listener, and fails if
 * called twice.
 */
package com.brivirel.optimizer.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.brivirel.optimizer.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class PrePermissionFragment_ViewBinding implements Unbinder {
  private PrePermissionFragment target;

  private View acceptButton;

  @UiThread
  public PrePermissionFragment_ViewBinding(final PrePermissionFragment target, View source) {
    this.target = target;

    View view;
    target.mPrePermissionDesc = Utils.findRequiredViewAsType(source, R.id.prepermission_desc, "field 'mPrePermissionDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.accept, "field 'mAccept' and method 'onAccept'");
    // The same view becomes both mAccept and acceptButton, so the field and the listener refer to
    // one button.
    target.mAccept = Utils.castView(view, R.id.accept, "field 'mAccept'", Button.class);
    acceptButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAccept();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrePermissionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPrePermissionDesc = null;
    target.mAccept = null;

    acceptButton.setOnClickListener(null);
    acceptButton = null;
  }
}
