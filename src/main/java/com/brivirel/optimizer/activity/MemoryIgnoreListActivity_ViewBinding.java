/*
 * Binds the single recycler view of a MemoryIgnoreListActivity layout to the activity's field and
 * releases it in unbind(), which may be called only once.
 */
package com.brivirel.optimizer.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.brivirel.optimizer.R;

import butterknife.internal.Utils;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class MemoryIgnoreListActivity_ViewBinding implements Unbinder {
  private MemoryIgnoreListActivity target;

  @UiThread
  public MemoryIgnoreListActivity_ViewBinding(MemoryIgnoreListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemoryIgnoreListActivity_ViewBinding(MemoryIgnoreListActivity target, View source) {
    this.target = target;

    // Throws if recycler_view is missing or is not a RecyclerView, so a layout change shows up
    // while the binding is built.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemoryIgnoreListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the field lets the activity drop its hold on the view tree.
    target.mRecyclerView = null;
  }
}
