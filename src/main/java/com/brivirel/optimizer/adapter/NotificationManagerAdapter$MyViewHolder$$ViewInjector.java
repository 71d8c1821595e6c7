/*
 * Binds the five views of a notification row to the holder's fields: the container layout, the
 * title, description and post-date text views, and the icon image. inject looks each one up by id
 * as a required view and casts it to the field's type, and reset sets all five back to null.
 */
package com.brivirel.optimizer.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.brivirel.optimizer.R;

public class NotificationManagerAdapter$MyViewHolder$$ViewInjector<T extends NotificationManagerAdapter.MyViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // containerView is also the view the holder returns as its swipeable container, and it
    // receives the click listener.
    view = finder.findRequiredView(source, R.id.container, "field 'containerView'");
    target.containerView = finder.castView(view, R.id.container, "field 'containerView'");
    view = finder.findRequiredView(source, R.id.tv_notification_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.tv_notification_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.tv_notification_desc, "field 'mDesc'");
    target.mDesc = finder.castView(view, R.id.tv_notification_desc, "field 'mDesc'");
    view = finder.findRequiredView(source, R.id.tv_notification_post_date, "field 'mPostDate'");
    target.mPostDate = finder.castView(view, R.id.tv_notification_post_date, "field 'mPostDate'");
    view = finder.findRequiredView(source, R.id.iv_notification_icon, "field 'mNotificationImage'");
    target.mNotificationImage = finder.castView(view, R.id.iv_notification_icon, "field 'mNotificationImage'");
  }

  @Override public void reset(T target) {
    target.containerView = null;
    target.mTitle = null;
    target.mDesc = null;
    target.mPostDate = null;
    target.mNotificationImage = null;
  }
}
