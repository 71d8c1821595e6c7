/*
 * Adapter that lists CategorizedApp entries, each shown with its name and an icon. The caller
 * fills the public apps list. Each bind builds an app_icon URI from the package name and passes it
 * to ImageLoader. Row taps are not handled here: each holder posts a CountEvent with its adapter
 * position on the shared event bus.
 */
package com.brivirel.optimizer.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.eventbus.CountEvent;
import com.brivirel.optimizer.eventbus.EventBusHolder;
import com.brivirel.optimizer.gameboost.CategorizedApp;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public final class GameBoostAdapter extends RecyclerView.Adapter {

    public List<CategorizedApp> apps = new ArrayList<CategorizedApp>();
    /**
     * Shared across binds; each bind resets scheme and authority before building.
     */
    private Uri.Builder uriBuilder = new Uri.Builder();
    private ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppViewHolder viewHolder = (AppViewHolder) holder;
        final CategorizedApp app = apps.get(position);

        Uri iconUri = uriBuilder.scheme("app_icon")
                .authority(app.getPackageName())
                .build();
        imageLoader.displayImage(iconUri.toString(), viewHolder.autoIcon);
        viewHolder.appName.setText(app.getName());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_game_boost, parent, false);
        return new AppViewHolder(view);
    }

    /**
     * Uses the app's own id rather than its position. RecyclerView only consults these ids when
     * stable ids are enabled.
     */
    @Override
    public long getItemId(int position) {
        return apps.get(position).getId();
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    public static class AppViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.iv_app_icon)
        ImageView autoIcon;
        @InjectView(R.id.tv_app_name)
        TextView appName;

        public AppViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // Registered once per holder, not per bind. getAdapterPosition is read at tap time, so
            // it reflects the row's current position, or NO_POSITION if the item is pending
            // removal.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBusHolder.getInstance().post(new CountEvent(getAdapterPosition()));
                }
            });
        }
    }

}
