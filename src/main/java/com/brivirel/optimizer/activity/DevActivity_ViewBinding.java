/*
 * Binds a DevActivity's version text, spinner and four buttons. Clicks go to
 * onShowNotificationClick, backupDb, purchaseOn and purchaseOff. The constructor stores three
 * views in the activity and keeps one holder per clickable view, so that unbind can clear the
 * fields and detach all four listeners. unbind runs once.
 */
package com.brivirel.optimizer.activity;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;

import com.brivirel.optimizer.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class DevActivity_ViewBinding implements Unbinder {
  private DevActivity target;

  /**
   * One holder for each view that received a click listener. The holders are separate from the
   * activity's fields because only the show-notification button has a field there.
   */
  private View showNotificationButtonView;
  private View backupDbButtonView;
  private View purchaseOnButtonView;
  private View purchaseOffButtonView;

  @UiThread
  public DevActivity_ViewBinding(DevActivity target) {
    // The lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DevActivity_ViewBinding(final DevActivity target, View source) {
    this.target = target;

    target.mVersion = Utils.findRequiredViewAsType(source, R.id.text_version, "field 'mVersion'", TextView.class);
    target.mAppCompatSpinner = Utils.findRequiredViewAsType(source, R.id.app_compat_spinner, "field 'mAppCompatSpinner'", Spinner.class);
    View view;
    // A single lookup serves both mShowNotification and its click handler.
    view = Utils.findRequiredView(source, R.id.show_notification, "field 'mShowNotification' and method 'onShowNotificationClick'");
    target.mShowNotification = Utils.castView(view, R.id.show_notification, "field 'mShowNotification'", Button.class);
    showNotificationButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowNotificationClick();
      }
    });
    // The backup and purchase buttons are looked up only to attach listeners. Their type is never
    // checked, so any View with these ids works.
    view = Utils.findRequiredView(source, R.id.button_backup_db, "method 'backupDb'");
    backupDbButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backupDb();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_purchase_on, "method 'purchaseOn'");
    purchaseOnButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.purchaseOn();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_purchase_off, "method 'purchaseOff'");
    purchaseOffButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.purchaseOff();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DevActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind throws at the check above, because target is cleared here first.
    this.target = null;

    target.mVersion = null;
    target.mAppCompatSpinner = null;
    target.mShowNotification = null;

    // Each listener captures the activity, so removing all four breaks the link from the views
    // back to it.
    showNotificationButtonView.setOnClickListener(null);
    showNotificationButtonView = null;
    backupDbButtonView.setOnClickListener(null);
    backupDbButtonView = null;
    purchaseOnButtonView.setOnClickListener(null);
    purchaseOnButtonView = null;
    purchaseOffButtonView.setOnClickListener(null);
    purchaseOffButtonView = null;
  }
}
