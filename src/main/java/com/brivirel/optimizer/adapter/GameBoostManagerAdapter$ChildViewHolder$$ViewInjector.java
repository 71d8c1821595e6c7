/*
 * Binds the four views of a boost manager app row into a ChildViewHolder. inject looks up each
 * view by its resource id in the source and casts it to the field's type. reset clears the same
 * fields, and ButterKnife.inject in the holder's constructor runs this binding.
 */
package com.brivirel.optimizer.adapter;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivirel.optimizer.R;

public class GameBoostManagerAdapter$ChildViewHolder$$ViewInjector<T extends GameBoostManagerAdapter.ChildViewHolder>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails when the inflated layout lacks the id, and the quoted field text
        // goes into that error; castView then checks that the view has the requested type.
        target.appName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_app_name, "field 'appName'"), R.id.tv_app_name, "field 'appName'");
        target.appCategory = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_app_category, "field 'appCategory'"), R.id.tv_app_category, "field 'appCategory'");
        target.trigger = (AppCompatCheckBox) finder.castView((View) finder.findRequiredView(source, R.id.cb_boost, "field 'trigger'"), R.id.cb_boost, "field 'trigger'");
        target.autoIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_app_icon, "field 'autoIcon'"), R.id.iv_app_icon, "field 'autoIcon'");
    }

    @Override
    public void reset(T target) {
        // Clearing the references lets the holder let go of its views once it is unbound.
        target.appName = null;
        target.appCategory = null;
        target.trigger = null;
        target.autoIcon = null;
    }
}
