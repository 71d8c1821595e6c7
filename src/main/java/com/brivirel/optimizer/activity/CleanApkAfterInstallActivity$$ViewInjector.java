/*
 * Binds the views of CleanApkAfterInstallActivity's layout into its package-visible fields and
 * wires two click handlers during inject, and reset clears those fields again. Each lookup goes
 * through the Finder, which fails with the quoted description when the id is absent from the
 * source. The layout must therefore contain every id listed here.
 */
package com.brivirel.optimizer.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivirel.optimizer.R;

public class CleanApkAfterInstallActivity$$ViewInjector<T extends CleanApkAfterInstallActivity>
    implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.mIcon = finder.castView((View) finder.findRequiredView(source, R.id.iv_icon, "field 'mIcon'"), R.id.iv_icon, "field 'mIcon'");
    target.mProgressText = finder.castView((View) finder.findRequiredView(source, R.id.tv_progress, "field 'mProgressText'"), R.id.tv_progress, "field 'mProgressText'");
    target.mInstalled = finder.castView((View) finder.findRequiredView(source, R.id.tv_installed, "field 'mInstalled'"), R.id.tv_installed, "field 'mInstalled'");
    target.mCanBeCleaned = finder.castView((View) finder.findRequiredView(source, R.id.tv_can_be_cleaned, "field 'mCanBeCleaned'"), R.id.tv_can_be_cleaned, "field 'mCanBeCleaned'");
    View view;
    // One lookup serves both the mClean field and the onDelete handler, so the view is kept in a
    // local instead of being found twice.
    view = (View) finder.findRequiredView(source, R.id.btn_clean, "field 'mClean' and method 'onDelete'");
    target.mClean = finder.castView(view, R.id.btn_clean, "field 'mClean'");
    // DebouncingOnClickListener filters out rapid repeat taps before forwarding the click to
    // onDelete.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDelete();
      }
    });
    target.mCleanProgress = finder.castView((View) finder.findRequiredView(source, R.id.pb_clean, "field 'mCleanProgress'"), R.id.pb_clean, "field 'mCleanProgress'");
    // This is a plain View, so it is assigned directly without castView.
    target.mProgressContainer = (View) finder.findRequiredView(source, R.id.container_progress, "field 'mProgressContainer'");
    // The close icon has no field; it is looked up only to attach onClose, and the local view
    // variable is reused.
    view = (View) finder.findRequiredView(source, R.id.iv_close, "method 'onClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClose();
      }
    });
  }

  /**
   * Nulls only the field references; the click listeners attached in inject stay on their views.
   */
  @Override public void reset(T target) {
    target.mIcon = null;
    target.mProgressText = null;
    target.mInstalled = null;
    target.mCanBeCleaned = null;
    target.mClean = null;
    target.mCleanProgress = null;
    target.mProgressContainer = null;
  }
}
