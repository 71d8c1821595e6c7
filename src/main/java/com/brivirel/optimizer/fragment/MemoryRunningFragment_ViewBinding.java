/*
 * Wires a MemoryRunningFragment to its layout: the constructor looks up the list, the clean button
 * and the circular progress bar in the given source view and stores them in the fragment's fields,
 * and it routes taps on the button to the fragment's clean method. Calling unbind then clears
 * those fields and the click listener. unbind can run only once per binding.
 */
package com.brivirel.optimizer.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

import android.support.annotation.CallSuper;
import butterknife.internal.DebouncingOnClickListener;
import android.support.annotation.UiThread;
import butterknife.internal.Utils;

public class MemoryRunningFragment_ViewBinding implements Unbinder {
  private MemoryRunningFragment target;

  /**
   * The clean button is kept here so that unbind can remove its click listener after the target's
   * fields are already cleared.
   */
  private View cleanButtonView;

  @UiThread
  public MemoryRunningFragment_ViewBinding(final MemoryRunningFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, 2131296663, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, 2131296343, "field 'mCleanButton' and method 'clean'");
    target.mCleanButton = Utils.castView(view, 2131296343, "field 'mCleanButton'", Button.class);
    cleanButtonView = view;
    // The Butter Knife debouncing listener ignores repeated taps that arrive before the first one
    // has been handled, so clean is not started twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clean();
      }
    });
    target.mCircleProgressBar = Utils.findRequiredViewAsType(source, 2131296650, "field 'mCircleProgressBar'", CircleProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemoryRunningFragment target = this.target;
    // target is cleared before the fields are, so a second unbind call hits this check and throws
    // instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mCleanButton = null;
    target.mCircleProgressBar = null;

    cleanButtonView.setOnClickListener(null);
    cleanButtonView = null;
  }
}
