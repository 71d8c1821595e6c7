/*
 * Binds the hidden-notification list, the clean-all button and the empty-state text to fields, and
 * makes the button call cleanAll through a debounced listener.
 */
package com.brivirel.optimizer.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivirel.optimizer.R;

public class NotificationManagerActivity$$ViewInjector<T extends NotificationManagerActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.mRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'"), R.id.recycler_view, "field 'mRecyclerView'");
    // The clean-all button is both a field, which the activity enables or disables, and the click
    // source.
    view = (View) finder.findRequiredView(source, R.id.clean_all, "field 'mCleanAll' and method 'cleanAll'");
    target.mCleanAll = finder.castView(view, R.id.clean_all, "field 'mCleanAll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cleanAll();
      }
    });
    target.mNoHiddenText = finder.castView((View) finder.findRequiredView(source, R.id.no_hidden_text, "field 'mNoHiddenText'"), R.id.no_hidden_text, "field 'mNoHiddenText'");
  }

  /**
   * Clearing the button field does not remove its click listener.
   */
  @Override public void reset(T target) {
    target.mRecyclerView = null;
    target.mCleanAll = null;
    target.mNoHiddenText = null;
  }
}
