/*
 * Binds the five views of a process row into a ProcListAdapter.VHItem. inject looks up each
 * required id in the source and casts the view into the matching field, and reset sets every one
 * of those fields back to null. The ids proc_ram and kill_mark are also used by the header binder,
 * but each binder resolves them against its own row layout.
 */
package com.brivirel.optimizer.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.brivirel.optimizer.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class ProcListAdapter$VHItem$$ViewInjector<T extends ProcListAdapter.VHItem> implements ButterKnife.Injector<T> {
  /**
   * The cast target comes from the field's type, so appIcon must resolve to an ImageView and
   * killMark to a CheckBox.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.proc_name, "field 'procName'");
    target.procName = finder.castView(view, R.id.proc_name, "field 'procName'");
    view = finder.findRequiredView(source, R.id.proc_suggestion, "field 'suggestion'");
    target.suggestion = finder.castView(view, R.id.proc_suggestion, "field 'suggestion'");
    view = finder.findRequiredView(source, R.id.proc_ram, "field 'procRam'");
    target.procRam = finder.castView(view, R.id.proc_ram, "field 'procRam'");
    view = finder.findRequiredView(source, R.id.app_icon, "field 'appIcon'");
    target.appIcon = finder.castView(view, R.id.app_icon, "field 'appIcon'");
    view = finder.findRequiredView(source, R.id.kill_mark, "field 'killMark'");
    target.killMark = finder.castView(view, R.id.kill_mark, "field 'killMark'");
  }

  @Override public void reset(T target) {
    target.procName = null;
    target.suggestion = null;
    target.procRam = null;
    target.appIcon = null;
    target.killMark = null;
  }
}
