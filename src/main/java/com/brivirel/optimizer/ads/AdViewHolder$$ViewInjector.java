/*
 * Binds the five views of AdViewHolder from ids in the inflated row, and reset clears them again.
 * Field names differ from the ids: title comes from caption and actionButton from
 * fullscreen_button.
 */
package com.brivirel.optimizer.ads;

import android.view.View;

import butterknife.ButterKnife;

import com.brivirel.optimizer.R;

public class AdViewHolder$$ViewInjector<T extends AdViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the field in its message, when the layout has no such id.
    view = finder.findRequiredView(source, R.id.caption, "field 'title'");
    target.title = finder.castView(view, R.id.caption, "field 'title'");
    view = finder.findRequiredView(source, R.id.description, "field 'description'");
    target.description = finder.castView(view, R.id.description, "field 'description'");
    view = finder.findRequiredView(source, R.id.ad_text, "field 'adText'");
    target.adText = finder.castView(view, R.id.ad_text, "field 'adText'");
    view = finder.findRequiredView(source, R.id.fullscreen_button, "field 'actionButton'");
    target.actionButton = finder.castView(view, R.id.fullscreen_button, "field 'actionButton'");
    view = finder.findRequiredView(source, R.id.app_icon, "field 'appIcon'");
    target.appIcon = finder.castView(view, R.id.app_icon, "field 'appIcon'");
  }

  /**
   * Nulls every bound view so the holder keeps no references after unbinding.
   */
  @Override public void reset(T target) {
    target.title = null;
    target.description = null;
    target.adText = null;
    target.actionButton = null;
    target.appIcon = null;
  }
}
