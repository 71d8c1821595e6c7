/*
 * Fills an AppViewHolder's name text and icon image. inject finds each view by id, fails with the
 * quoted field description if it is missing, and casts it to the field's type. reset nulls both
 * fields.
 */
package com.brivirel.optimizer.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivirel.optimizer.R;

// Generated code from Butter Knife. Do not modify!
public class GameBoostAdapter$AppViewHolder$$ViewInjector<T extends com.brivirel.optimizer.adapter.GameBoostAdapter.AppViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_app_name, "field 'appName'");
    target.appName = finder.castView(view, R.id.tv_app_name, "field 'appName'");
    view = finder.findRequiredView(source, R.id.iv_app_icon, "field 'autoIcon'");
    target.autoIcon = finder.castView(view, R.id.iv_app_icon, "field 'autoIcon'");
  }

  @Override public void reset(T target) {
    target.appName = null;
    target.autoIcon = null;
  }
}
