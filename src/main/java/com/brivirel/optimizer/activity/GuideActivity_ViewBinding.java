/*
 * Binds the GuideActivity's two icons, title and description, and sends clicks on the OK button to
 * onOkClick. unbind clears the four fields and then detaches the OK listener through its holder.
 */
package com.brivirel.optimizer.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.brivirel.optimizer.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  /**
   * The OK button has no field in the activity, so this holder is what unbind uses to remove its
   * listener.
   */
  private View okButtonView;

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target) {
    // The lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideActivity_ViewBinding(final GuideActivity target, View source) {
    this.target = target;

    target.mMainIcon = Utils.findRequiredViewAsType(source, R.id.iv_main_icon, "field 'mMainIcon'", ImageView.class);
    target.mSecondaryIcon = Utils.findRequiredViewAsType(source, R.id.iv_secondary_icon, "field 'mSecondaryIcon'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mDesc'", TextView.class);
    View view;
    // Looked up only for its click handler, so any View with this id is accepted.
    view = Utils.findRequiredView(source, R.id.bt_ok, "method 'onOkClick'");
    okButtonView = view;
    // The debounced listener drops repeated clicks that arrive before it re-enables, so a fast
    // double tap calls onOkClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOkClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling this first makes a second unbind throw at the check above.
    this.target = null;

    target.mMainIcon = null;
    target.mSecondaryIcon = null;
    target.mTitle = null;
    target.mDesc = null;

    okButtonView.setOnClickListener(null);
    okButtonView = null;
  }
}
