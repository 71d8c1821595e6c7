/*
 * Binds an AppManagerFragment's list and circular progress indicator from a source view and clears
 * both on unbind; no click handlers are attached.
 */
package com.brivirel.optimizer.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

import butterknife.internal.Utils;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class AppManagerFragment_ViewBinding implements Unbinder {
  private AppManagerFragment target;

  @UiThread
  public AppManagerFragment_ViewBinding(AppManagerFragment target, View source) {
    this.target = target;

    // Both lookups throw if the id is missing or the view has another type, so the layout must
    // contain both views.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, 2131296663, "field 'mRecyclerView'", RecyclerView.class);
    target.mCircleProgressBar = Utils.findRequiredViewAsType(source, 2131296650, "field 'mCircleProgressBar'", CircleProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppManagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling target before the fields makes any later unbind call fail at the check above.
    this.target = null;

    target.mRecyclerView = null;
    target.mCircleProgressBar = null;
  }
}
