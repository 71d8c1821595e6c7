/*
 * Binds the fragment's recycler view, clean button and circular progress bar from an inflated view
 * through ButterKnife's finder, routes clicks on the clean button to the fragment's clean method,
 * and clears the three fields again on reset.
 */
package com.brivirel.optimizer.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivirel.optimizer.R;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

public class MemoryRunningFragment$$ViewInjector<T extends MemoryRunningFragment>
    implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'"), R.id.recycler_view, "field 'mRecyclerView'");
    View view;
    view = finder.findRequiredView(source, R.id.btn_clean, "field 'mCleanButton' and method 'clean'");
    target.mCleanButton = finder.castView(view, R.id.btn_clean, "field 'mCleanButton'");
    // The debouncing listener ignores further clicks until the pending one has been handled, so
    // one quick burst of taps calls clean once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(
          android.view.View clickedView
      ) {target.clean(
        );
      }
    });
    target.mCircleProgressBar = finder.castView(finder.findRequiredView(source, R.id.progress1, "field 'mCircleProgressBar'"), R.id.progress1, "field 'mCircleProgressBar'");
  }

  @Override
  public void reset(T target) {
    // Clearing the references lets the old view hierarchy be released while the fragment object
    // stays alive.
    target.mRecyclerView = null;
    target.mCleanButton = null;
    target.mCircleProgressBar = null;
  }
}
