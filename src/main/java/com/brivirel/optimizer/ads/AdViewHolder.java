package com.brivirel.optimizer.ads;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivirel.optimizer.R;

import butterknife.ButterKnife;
import butterknife.InjectView;

/**
 * Row of a native ad (and of the game-boost folder card) in the game boost list.
 */
public class AdViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.caption)
    public TextView title;

    @InjectView(R.id.description)
    public TextView description;

    @InjectView(R.id.ad_text)
    public TextView adText;

    @InjectView(R.id.fullscreen_button)
    public TextView actionButton;

    @InjectView(R.id.app_icon)
    public ImageView appIcon;

    public AdViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }
}
