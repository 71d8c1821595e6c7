/*
 * Binds a GuideFragment's title, description and icon, and routes clicks on an OK view to
 * onOkClick through a debouncing listener. unbind clears the three fields and detaches the
 * listener, and can be called only once.
 */
package com.brivirel.optimizer.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class GuideFragment_ViewBinding implements Unbinder {
    private GuideFragment target;

    private View okView;

    @UiThread
    public GuideFragment_ViewBinding(final GuideFragment target, View source) {
        this.target = target;

        View view;
        target.mTitle = Utils.findRequiredViewAsType(source, 2131296820, "field 'mTitle'", TextView.class);
        target.mDesc = Utils.findRequiredViewAsType(source, 2131296778, "field 'mDesc'", TextView.class);
        target.mIcon = Utils.findRequiredViewAsType(source, 2131296542, "field 'mIcon'", ImageView.class);
        // The OK view is stored so unbind can detach its listener; a missing view throws here.
        view = Utils.findRequiredView(source, 2131296351, "method 'onOkClick'");
        okView = view;
        // Debouncing ignores clicks that arrive before its posted re-enable task runs, so a quick
        // double tap calls onOkClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOkClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GuideFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mTitle = null;
        target.mDesc = null;
        target.mIcon = null;

        // Detaching releases the listener's hold on the fragment.
        okView.setOnClickListener(null);
        okView = null;
    }
}
