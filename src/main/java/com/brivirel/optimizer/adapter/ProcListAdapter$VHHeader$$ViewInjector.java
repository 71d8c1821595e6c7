/*
 * Binds the header row's views into a ProcListAdapter.VHHeader. inject finds each required view by
 * id in the source and casts it into the holder field, and reset clears those same fields.
 */
package com.brivirel.optimizer.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.brivirel.optimizer.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class ProcListAdapter$VHHeader$$ViewInjector<T extends ProcListAdapter.VHHeader> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports the quoted field description when the inflated layout has no view
    // with that id.
    view = finder.findRequiredView(source, R.id.proc_ram, "field 'totalRam'");
    target.totalRam = finder.castView(view, R.id.proc_ram, "field 'totalRam'");
    view = finder.findRequiredView(source, R.id.kill_mark, "field 'killMark'");
    target.killMark = finder.castView(view, R.id.kill_mark, "field 'killMark'");
  }

  @Override public void reset(T target) {
    target.totalRam = null;
    target.killMark = null;
  }
}
