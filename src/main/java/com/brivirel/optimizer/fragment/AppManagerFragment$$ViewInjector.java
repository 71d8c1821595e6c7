/*
 * Binds the app manager fragment's list view and progress bar from its layout by view id, and
 * nulls both fields again on reset. inject must run before the fragment touches either field.
 */
package com.brivirel.optimizer.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.brivirel.optimizer.R;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

public class AppManagerFragment$$ViewInjector<T extends AppManagerFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout. The quoted text names the
    // field in that failure.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.progress1, "field 'mCircleProgressBar'");
    target.mCircleProgressBar = finder.castView(view, R.id.progress1, "field 'mCircleProgressBar'");
  }

  @Override public void reset(T target) {
    target.mRecyclerView = null;
    target.mCircleProgressBar = null;
  }
}
