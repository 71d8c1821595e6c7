/*
 * Fills the five view fields of a battery row holder. inject looks up each view by its id in the
 * source, fails with the quoted field description if the view is absent, then casts it to the
 * field's type. reset sets the same five fields back to null, so the holder stops referencing the
 * views.
 */
package com.brivirel.optimizer.adapter;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivirel.optimizer.R;

// Generated code from Butter Knife. Do not modify!
public class BatteryRunningAdapter$VHItem$$ViewInjector<T extends com.brivirel.optimizer.adapter.BatteryRunningAdapter.VHItem> implements ButterKnife.Injector<T> {
  /**
   * The order of lookups is irrelevant, but each id must exist in the inflated row layout, or
   * findRequiredView stops binding at that field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.proc_name, "field 'procName'");
    target.procName = finder.castView(view, R.id.proc_name, "field 'procName'");
    view = finder.findRequiredView(source, R.id.proc_cpu_usage, "field 'procUsagePercent'");
    target.procUsagePercent = finder.castView(view, R.id.proc_cpu_usage, "field 'procUsagePercent'");
    view = finder.findRequiredView(source, R.id.tv_spent_time, "field 'spentTime'");
    target.spentTime = finder.castView(view, R.id.tv_spent_time, "field 'spentTime'");
    view = finder.findRequiredView(source, R.id.app_icon, "field 'appIcon'");
    target.appIcon = finder.castView(view, R.id.app_icon, "field 'appIcon'");
    view = finder.findRequiredView(source, R.id.kill_mark, "field 'killMark'");
    target.killMark = finder.castView(view, R.id.kill_mark, "field 'killMark'");
  }

  /**
   * Clears exactly the fields that inject assigned.
   */
  @Override public void reset(T target) {
    target.procName = null;
    target.procUsagePercent = null;
    target.spentTime = null;
    target.appIcon = null;
    target.killMark = null;
  }
}
