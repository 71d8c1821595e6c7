/*
 * Binds the CleanApkAfterInstallActivity's icon, texts, progress views and container, and sends
 * clicks on the clean and close buttons to onDelete and onClose. The view holders kept for those
 * two buttons let unbind remove both listeners after it has nulled the activity's fields. Each
 * listener captures the activity, so the buttons keep it reachable until unbind runs.
 */
package com.brivirel.optimizer.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.brivirel.optimizer.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class CleanApkAfterInstallActivity_ViewBinding implements Unbinder {
  private CleanApkAfterInstallActivity target;

  /**
   * The clean button also has a field in the activity. The close button has none, so this holder
   * is the only reference to it.
   */
  private View cleanButtonView;
  private View closeButtonView;

  @UiThread
  public CleanApkAfterInstallActivity_ViewBinding(CleanApkAfterInstallActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CleanApkAfterInstallActivity_ViewBinding(final CleanApkAfterInstallActivity target, View source) {
    this.target = target;

    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.mProgressText = Utils.findRequiredViewAsType(source, R.id.progress_text, "field 'mProgressText'", TextView.class);
    target.mInstalled = Utils.findRequiredViewAsType(source, R.id.installed, "field 'mInstalled'", TextView.class);
    target.mCanBeCleaned = Utils.findRequiredViewAsType(source, R.id.can_be_cleaned, "field 'mCanBeCleaned'", TextView.class);
    View view;
    // If the clean id is missing, the error names both the field and onDelete, because one lookup
    // serves both.
    view = Utils.findRequiredView(source, R.id.clean, "field 'mClean' and method 'onDelete'");
    target.mClean = Utils.castView(view, R.id.clean, "field 'mClean'", Button.class);
    cleanButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDelete();
      }
    });
    target.mCleanProgress = Utils.findRequiredViewAsType(source, R.id.clean_progress, "field 'mCleanProgress'", ProgressBar.class);
    target.mProgressContainer = Utils.findRequiredView(source, R.id.container, "field 'mProgressContainer'");
    // The close view gets only a listener, with no cast and no field, so it may be any View type.
    view = Utils.findRequiredView(source, R.id.close, "method 'onClose'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CleanApkAfterInstallActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target before anything else makes a second unbind throw at the null check.
    this.target = null;

    target.mIcon = null;
    target.mProgressText = null;
    target.mInstalled = null;
    target.mCanBeCleaned = null;
    target.mClean = null;
    target.mCleanProgress = null;
    target.mProgressContainer = null;

    // Both buttons had listeners installed, so both must be detached. Otherwise they would still
    // call into an unbound activity.
    cleanButtonView.setOnClickListener(null);
    cleanButtonView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
