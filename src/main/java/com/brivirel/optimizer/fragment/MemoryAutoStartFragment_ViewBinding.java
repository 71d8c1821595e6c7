/*
 * Binds a MemoryAutoStartFragment's list view from a source view and clears it in unbind, which
 * works only once.
 */
package com.brivirel.optimizer.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class MemoryAutoStartFragment_ViewBinding implements Unbinder {
    private MemoryAutoStartFragment target;

    @UiThread
    public MemoryAutoStartFragment_ViewBinding(MemoryAutoStartFragment target, View source) {
        this.target = target;

        // Throws when no RecyclerView with this id sits under source.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, 2131296663, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MemoryAutoStartFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling target first makes a repeated unbind fail at the check above.
        this.target = null;

        target.mRecyclerView = null;
    }
}
