/*
 * Binds GuideActivity's two icons, title and description from the layout into its fields, casting
 * each found view. It also hooks the OK button to onOkClick through a debounced listener. reset
 * clears the four view fields and leaves the button's listener in place.
 */
package com.brivirel.optimizer.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivirel.optimizer.R;

public class GuideActivity$$ViewInjector<T extends GuideActivity> implements ButterKnife.Injector<T> {
  @Override 
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so the layout must define all five ids.
    view = finder.findRequiredView(source, R.id.iv_icon1, "field 'mMainIcon'");
    target.mMainIcon = finder.castView(view, R.id.iv_icon1, "field 'mMainIcon'");
    view = finder.findRequiredView(source, R.id.iv_icon2, "field 'mSecondaryIcon'");
    target.mSecondaryIcon = finder.castView(view, R.id.iv_icon2, "field 'mSecondaryIcon'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.tv_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'mDesc'");
    target.mDesc = finder.castView(view, R.id.tv_desc, "field 'mDesc'");
    // The OK button is looked up only to attach the listener, and no field keeps it.
    view = finder.findRequiredView(source, R.id.btn_ok, "method 'onOkClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onOkClick();
      }
    });
  }

  @Override public void reset(T target) {
    target.mMainIcon = null;
    target.mSecondaryIcon = null;
    target.mTitle = null;
    target.mDesc = null;
  }
}
