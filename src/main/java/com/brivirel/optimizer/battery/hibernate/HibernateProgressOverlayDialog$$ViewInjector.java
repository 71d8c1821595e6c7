/*
 * Wires the hibernate progress dialog to its layout. inject looks up the progress bar and the two
 * count text views in source, casts them and assigns them straight to the target's fields. It then
 * hooks the cancel button to target.onCancel, and reset clears the three view fields again.
 */
package com.brivirel.optimizer.battery.hibernate;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivirel.optimizer.R;

public class HibernateProgressOverlayDialog$$ViewInjector<T extends com.brivirel.optimizer.battery.hibernate.HibernateProgressOverlayDialog>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws when the id is absent, and the quoted field name goes into that
        // message. The fields must be non-private, because they are assigned directly here.
        target.mProgressBar = finder.castView(finder.findRequiredView(source, R.id.pb_clean,
                "field 'mProgressBar'"), R.id.pb_clean, "field 'mProgressBar'");
        target.mCurrentCount = finder.castView(finder.findRequiredView(source,
                R.id.tw_current_count, "field 'mCurrentCount'"),
                R.id.tw_current_count, "field 'mCurrentCount'");
        target.mTotalCount = finder.castView(finder.findRequiredView(source, R.id.tw_total_count,
                "field 'mTotalCount'"), R.id.tw_total_count, "field 'mTotalCount'");
        ((View) finder.findRequiredView(source, R.id.btn_cancel, "method 'onCancel'"
        )).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public final void doClick(
                            View view) {
                        target.onCancel();
                    }
                }
        );
    }

    @Override
    public void reset(T target) {
        // Only the view fields are cleared; the listener set on the cancel button stays attached
        // to that view.
        target.mProgressBar = null;
        target.mCurrentCount = null;
        target.mTotalCount = null;
    }
}
