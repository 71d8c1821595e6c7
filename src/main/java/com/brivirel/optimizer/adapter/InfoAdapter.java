/*
 * Shows a list of info cards in a RecyclerView from the public items list, with one VHItem per
 * entry. Binding styles the first position as a highlighted card with white text, while the others
 * use the standard block background and text colors. The description, the action button with its
 * divider, and the icon each appear only when the item supplies them. singleColumn is read once in
 * the constructor and decides whether the first card is set to span all columns.
 */
package com.brivirel.optimizer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.content.InfoAction;
import com.brivirel.optimizer.content.InfoIcon;
import com.brivirel.optimizer.content.InfoItem;
import com.brivirel.optimizer.util.ColorUtils;
import com.brivirel.optimizer.util.DeviceUtils;
import com.brivirel.optimizer.util.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.ArrayList;
import java.util.List;

public final class InfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final boolean singleColumn;
    /**
     * Read on every bind and count; callers that replace or change it must notify the adapter
     * themselves.
     */
    public List<InfoItem> items = new ArrayList<>();
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private double scrollOffset = -1;
    private final DisplayImageOptions displayOptions;

    public InfoAdapter(Context context) {
        displayOptions = ImageUtils.createDisplayOptions(context,R.dimen.app_recomendations_icon_round_radius);
        // singleColumn is false when DeviceUtils.isSmallOrNormalScreen() returns true.
        singleColumn = !DeviceUtils.isSmallOrNormalScreen();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VHItem(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_info_item, parent, false)
        );
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        InfoItem item = items.get(position);

        VHItem vhItem = (VHItem) vh;

        // let the first item span all columns
        if (!singleColumn) {
            // When singleColumn is false, the item's layout params are cast to the
            // StaggeredGridLayoutManager kind, so the list must use that layout manager in that
            // case. The full span is set on every bind because holders are recycled between
            // positions.
            StaggeredGridLayoutManager.LayoutParams lp =
                    (StaggeredGridLayoutManager.LayoutParams) vh.itemView.getLayoutParams();
            lp.setFullSpan(position == 0);
        }

        // Background and both text colors are set for every position, so a holder recycled from
        // the first card does not keep its green and white styling.
        vhItem.container.setBackgroundResource(
                position == 0
                        ? R.color.clean_button_green : R.drawable.bg_info_block
        );

        vhItem.title.setTextColor(
                ColorUtils.getColor(vhItem.itemView.getContext(),
                        position == 0 ? android.R.color.white : R.color.text_color)
        );

        vhItem.description.setTextColor(
                ColorUtils.getColor(vhItem.itemView.getContext(),
                        position == 0 ? android.R.color.white : R.color.text_color_secondary)
        );

        vhItem.title.setText(item.title);

        String description = item.description;

        // TextUtils.isEmpty covers both null and empty descriptions.
        if (TextUtils.isEmpty(description)) {
            vhItem.description.setVisibility(View.GONE);
        } else {
            vhItem.description.setVisibility(View.VISIBLE);
            vhItem.description.setText(description);
        }

        final InfoAction action = item.action;
        // The button and divider show or hide together, and a click runs the action's callback.
        if (action != null) {
            vhItem.actionButton.setVisibility(View.VISIBLE);
            vhItem.divider.setVisibility(View.VISIBLE);
            vhItem.actionButton.setText(action.label);
            vhItem.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action.callback.run();
                }
            });
        } else {
            vhItem.actionButton.setVisibility(View.GONE);
            vhItem.divider.setVisibility(View.GONE);
        }

        final InfoIcon icon = item.icon;
        if (icon == null) {
            vhItem.infoItemIcon.setVisibility(View.GONE);
        } else {
            vhItem.infoItemIcon.setVisibility(View.VISIBLE);
            // A resource name goes through the image loader first, and a resId other than -1 is
            // set directly. Otherwise the drawable is cleared so a recycled holder shows no old
            // icon.
            if (!TextUtils.isEmpty(icon.resName)) {
                imageLoader
                        .displayImage(icon.resName, new ImageViewAware(vhItem.infoItemIcon, false),
                                displayOptions);
            } else if (icon.resId != -1) {
                vhItem.infoItemIcon.setImageResource(icon.resId);
            } else {
                vhItem.infoItemIcon.setImageDrawable(null);
            }
        }
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    /**
     * ButterKnife.inject fills the annotated fields from itemView through the matching injector.
     */
    static class VHItem extends RecyclerView.ViewHolder {

        @InjectView(R.id.container)
        View container;

        @InjectView(R.id.tv_title)
        TextView title;

        @InjectView(R.id.tv_description)
        TextView description;

        @InjectView(R.id.btn_action)
        Button actionButton;

        @InjectView(R.id.app_icon)
        ImageView infoItemIcon;

        @InjectView(R.id.divider)
        View divider;

        public VHItem(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }
}
