/*
 * Binds a NotificationEmitterBlockFragment to its inflated layout. inject looks up the title,
 * description and icon views by id, casts them into the target's fields, and wires the OK button
 * to a debounced handler that calls onEnablePermissonClick. reset nulls the fields again so the
 * fragment keeps no stale views.
 */
package com.brivirel.optimizer.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivirel.optimizer.R;

public class NotificationEmitterBlockFragment$$ViewInjector<T extends NotificationEmitterBlockFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.tv_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'mDesc'");
    target.mDesc = finder.castView(view, R.id.tv_desc, "field 'mDesc'");
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.iv_icon, "field 'mIcon'");
    // findRequiredView fails when the id is absent, so the layout must contain btn_ok; the
    // debouncing listener drops rapid repeat clicks.
    view = finder.findRequiredView(source, R.id.btn_ok, "method 'onEnablePermissonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onEnablePermissonClick(
          );
        }
      });
  }

  /**
   * Only the three view fields are cleared; the click listener stays attached to the button view.
   */
  @Override public void reset(T target) {
    target.mTitle = null;
    target.mDesc = null;
    target.mIcon = null;
  }
}
