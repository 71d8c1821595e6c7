/*
 * Binds the three views of a notification-emitter child row: the tv_notification_emitter text into
 * itemName, the cb_lock check box into disabled, and the iv_app_icon image into autoStartIcon.
 * Each is looked up as a required view and cast to its field's type, and reset clears all three
 * fields to null.
 */
package com.brivirel.optimizer.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.brivirel.optimizer.R;

public class NotificationEmitterAdapter$ChildViewHolder$$ViewInjector<T extends NotificationEmitterAdapter.ChildViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_notification_emitter, "field 'itemName'");
    target.itemName = finder.castView(view, R.id.tv_notification_emitter, "field 'itemName'");
    view = finder.findRequiredView(source, R.id.cb_lock, "field 'disabled'");
    target.disabled = finder.castView(view, R.id.cb_lock, "field 'disabled'");
    view = finder.findRequiredView(source, R.id.iv_app_icon, "field 'autoStartIcon'");
    target.autoStartIcon = finder.castView(view, R.id.iv_app_icon, "field 'autoStartIcon'");
  }

  @Override public void reset(T target) {
    target.itemName = null;
    target.disabled = null;
    target.autoStartIcon = null;
  }
}
