/*
 * Binds a HibernateProgressOverlayDialog's progress bar, two count labels and a cancel control
 * found under a root view, and sends cancel clicks to the dialog's onCancel. unbind drops every
 * reference the constructor set and can run only once.
 */
package com.brivirel.optimizer.battery.hibernate;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class HibernateProgressOverlayDialog_ViewBinding implements Unbinder {
    private HibernateProgressOverlayDialog target;

    private View cancelView;

    @UiThread
    public HibernateProgressOverlayDialog_ViewBinding(HibernateProgressOverlayDialog target) {
        // Searches from the dialog window's decor view, so the whole window is the lookup root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HibernateProgressOverlayDialog_ViewBinding(final HibernateProgressOverlayDialog target, View source) {
        this.target = target;

        View view;
        target.mProgressBar = Utils.findRequiredViewAsType(source, 2131296630, "field 'mProgressBar'", ProgressBar.class);
        target.mCurrentCount = Utils.findRequiredViewAsType(source, 2131296833, "field 'mCurrentCount'", TextView.class);
        target.mTotalCount = Utils.findRequiredViewAsType(source, 2131296836, "field 'mTotalCount'", TextView.class);
        view = Utils.findRequiredView(source, 2131296342, "method 'onCancel'");
        cancelView = view;
        // The debouncing listener ignores clicks that arrive before its posted re-enable task
        // runs, so a fast double tap calls onCancel once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancel();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HibernateProgressOverlayDialog target = this.target;
        // target is nulled first, so a second unbind throws here instead of touching fields that
        // are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mProgressBar = null;
        target.mCurrentCount = null;
        target.mTotalCount = null;

        // Detaching releases the anonymous listener's reference to the dialog.
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
