/*
 * Binds the recycler view, clean-all button and empty-state text of a NotificationManagerActivity,
 * and sends clicks on that button to cleanAll(). The clean_all view serves both as a field and as
 * a click source. It is found once, cast to Button for mCleanAll, and kept as cleanAllButton for
 * unbind(), which nulls the fields and removes the listener.
 */
package com.brivirel.optimizer.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.brivirel.optimizer.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class NotificationManagerActivity_ViewBinding implements Unbinder {
  private NotificationManagerActivity target;

  private View cleanAllButton;

  @UiThread
  public NotificationManagerActivity_ViewBinding(NotificationManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationManagerActivity_ViewBinding(final NotificationManagerActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // The description names both the field and the method, so the error for a missing id points at
    // both uses.
    view = Utils.findRequiredView(source, R.id.clean_all, "field 'mCleanAll' and method 'cleanAll'");
    // castView throws if clean_all is not a Button, even though the click listener alone would
    // work on any View.
    target.mCleanAll = Utils.castView(view, R.id.clean_all, "field 'mCleanAll'", Button.class);
    cleanAllButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cleanAll();
      }
    });
    target.mNoHiddenText = Utils.findRequiredViewAsType(source, R.id.no_hidden_text, "field 'mNoHiddenText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mCleanAll = null;
    target.mNoHiddenText = null;

    // cleanAllButton is still set here because the constructor always assigns it before returning.
    cleanAllButton.setOnClickListener(null);
    cleanAllButton = null;
  }
}
