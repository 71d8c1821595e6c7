/*
 * Looks up the header TextView by its id in the source and stores it in HeaderViewHolder.itemName,
 * and reset nulls it again. The inject call in HeaderViewHolder's constructor runs this binding,
 * and a layout without that id makes the lookup fail.
 */
package com.brivirel.optimizer.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivirel.optimizer.R;

public class GameBoostManagerAdapter$HeaderViewHolder$$ViewInjector<T extends GameBoostManagerAdapter.HeaderViewHolder>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.itemName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_header, "field 'itemName'"), R.id.tv_header, "field 'itemName'");
    }

    @Override
    public void reset(T target) {
        target.itemName = null;
    }
}
