/*
 * Binds DevActivity's views into its fields and forwards clicks from five buttons to its handler
 * methods, and reset clears the bound fields. Every id must exist in the layout, because each
 * lookup goes through findRequiredView, which fails with the quoted description when a view is
 * absent. Only the notification button is both stored in a field and given a handler, so its view
 * is looked up once and reused for both.
 */
package com.brivirel.optimizer.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivirel.optimizer.R;

public class DevActivity$$ViewInjector<T extends DevActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.mVersion = finder.castView((View) finder.findRequiredView(source, R.id.tv_version, "field 'mVersion'"), R.id.tv_version, "field 'mVersion'");
    target.mAppCompatSpinner = finder.castView((View) finder.findRequiredView(source, R.id.notification_stytle, "field 'mAppCompatSpinner'"), R.id.notification_stytle, "field 'mAppCompatSpinner'");
    View view;
    view = (View) finder.findRequiredView(source, R.id.btn_show_notification, "field 'mShowNotification' and method 'onShowNotificationClick'");
    target.mShowNotification = finder.castView(view, R.id.btn_show_notification, "field 'mShowNotification'");
    // The handler reads the spinner position DevActivity last recorded to decide which
    // notification to show.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onShowNotificationClick();
      }
    });
    target.mShowInterAds = finder.castView((View) finder.findRequiredView(source, R.id.chb_show_inter_ads, "field 'mShowInterAds'"), R.id.chb_show_inter_ads, "field 'mShowInterAds'");
    target.mShowNativeAds = finder.castView((View) finder.findRequiredView(source, R.id.chb_show_native_ads, "field 'mShowNativeAds'"), R.id.chb_show_native_ads, "field 'mShowNativeAds'");
    // The remaining four buttons have no fields; each view is found only to attach its handler,
    // and the local view variable is reused.
    view = (View) finder.findRequiredView(source, R.id.btn_reload_real_config, "method 'reloadRealConfig'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.reloadRealConfig();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_db_backup, "method 'backupDb'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.backupDb();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_purchase_on, "method 'purchaseOn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.purchaseOn();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_purchase_off, "method 'purchaseOff'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.purchaseOff();
      }
    });
  }

  /**
   * Only the five view fields are cleared; the listeners attached in inject remain on their views.
   */
  @Override public void reset(T target) {
    target.mVersion = null;
    target.mAppCompatSpinner = null;
    target.mShowNotification = null;
    target.mShowInterAds = null;
    target.mShowNativeAds = null;
  }
}
