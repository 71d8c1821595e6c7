/*
 * Binds five view fields of an AdViewHolder to child views of a source view, and clears them again
 * on unbind. The constructor looks up each view by id and requires it to have the given type;
 * unbind clears the stored target first, so a second unbind throws.
 */
package com.brivirel.optimizer.ads;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.brivirel.optimizer.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import butterknife.internal.Utils;

public class AdViewHolder_ViewBinding implements Unbinder {
  private AdViewHolder target;

  @UiThread
  public AdViewHolder_ViewBinding(AdViewHolder target, View source) {
    this.target = target;

    // The title field binds to R.id.caption and actionButton binds to R.id.fullscreen_button, so
    // those layout ids, not the field names, must exist in the source view.
    target.title = Utils.findRequiredViewAsType(source, R.id.caption, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.adText = Utils.findRequiredViewAsType(source, R.id.ad_text, "field 'adText'", TextView.class);
    target.actionButton = Utils.findRequiredViewAsType(source, R.id.fullscreen_button, "field 'actionButton'", TextView.class);
    target.appIcon = Utils.findRequiredViewAsType(source, R.id.app_icon, "field 'appIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdViewHolder target = this.target;
    // Because target is cleared here, unbind works only once, and a repeated call fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.description = null;
    target.adText = null;
    target.actionButton = null;
    target.appIcon = null;
  }
}
