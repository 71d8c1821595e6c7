/*
 * Fills the six view fields of an InfoAdapter.VHItem from an inflated info card, looking each one
 * up by id, and nulls them again in reset. container and divider stay plain View, so they skip the
 * type cast the other four go through.
 */
package com.brivirel.optimizer.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivirel.optimizer.R;

public class InfoAdapter$VHItem$$ViewInjector<T extends InfoAdapter.VHItem> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails, with the quoted field text in its error, when the layout lacks
        // the id.
        target.container = (View) finder.findRequiredView(source, R.id.container, "field 'container'");
        target.title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'title'"), R.id.tv_title, "field 'title'");
        target.description = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_description, "field 'description'"), R.id.tv_description, "field 'description'");
        target.actionButton = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_action, "field 'actionButton'"), R.id.btn_action, "field 'actionButton'");
        target.infoItemIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.app_icon, "field 'infoItemIcon'"), R.id.app_icon, "field 'infoItemIcon'");
        target.divider = (View) finder.findRequiredView(source, R.id.divider, "field 'divider'");
    }

    @Override
    public void reset(T target) {
        // reset clears exactly the fields that inject set.
        target.container = null;
        target.title = null;
        target.description = null;
        target.actionButton = null;
        target.infoItemIcon = null;
        target.divider = null;
    }
}
