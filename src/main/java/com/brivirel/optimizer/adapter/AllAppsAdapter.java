/*
 * Shows installed apps from the public apps list as RecyclerView rows with name, formatted code
 * size, icon, and storage and uninstall controls. onBindViewHolder reads each AppItem2 and the
 * AppScanner's external-storage state, and loads icons through ImageLoader using an app_icon URI
 * built from the package name. Each row's clicks go out on the event bus as a SizeEvent carrying
 * an action code and the row's adapter position, so changes to the list happen outside this class.
 */
package com.brivirel.optimizer.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.appmanager.AppItem2;
import com.brivirel.optimizer.appmanager.AppScanner;
import com.brivirel.optimizer.eventbus.EventBusHolder;
import com.brivirel.optimizer.eventbus.SizeEvent;
import com.brivirel.optimizer.util.SizeFormatter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public final class AllAppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Filled and changed by callers, who must notify the adapter afterwards; getItemCount reads
     * its size.
     */
    public List<AppItem2> apps = new ArrayList<AppItem2>();
    /**
     * Reused for every bind; scheme and authority are set again each time before build.
     */
    private Uri.Builder uriBuilder = new Uri.Builder();
    private ImageLoader imageLoader;
    private AppScanner appScanner;

    public AllAppsAdapter(AppScanner scanner) {
        imageLoader = ImageLoader.getInstance();
        appScanner = scanner;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VHItem(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final VHItem item = (VHItem) holder;
        final Context ctx = item.itemView.getContext();
        final AppItem2 app = apps.get(position);

        item.appName.setText(app.appName);
        item.memory.setText(SizeFormatter.toFormattedSize(ctx, app.codeSize).toString());

        // The SD control appears only when the app is on external storage and the scanner reports
        // that storage usable; externalStorageFlag picks the unavailable icon.
        if (app.onExternalStorage && appScanner.isExternalStorageUsable()) {
            item.moveToSd.setVisibility(View.VISIBLE);
            item.moveToSd.setImageResource(app.externalStorageFlag ? R.drawable.ic_sd_move_unavailable : R.drawable.ic_sd_move_available);
        } else {
            item.moveToSd.setVisibility(View.GONE);
        }

        item.uninstall.setVisibility(app.checked ? View.VISIBLE : View.GONE);

        final String app_icon = uriBuilder.scheme("app_icon").authority(app.packageName).build().toString();
        imageLoader.displayImage(app_icon, item.appIcon);

        // A selected app shows the pending spinner in place of the uninstall button; INVISIBLE
        // keeps both in the layout so the row does not shift.
        item.uninstall.setVisibility(app.selected ? View.INVISIBLE : View.VISIBLE);
        item.pending.setVisibility(app.selected ? View.VISIBLE : View.INVISIBLE);
        // A recycled holder may still be rotating from an earlier selected row, so the animation
        // is cleared before deciding whether to start it.
        item.pending.clearAnimation();
        if (app.selected) {
            item.pending.startAnimation(AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.rotate));
        }
    }

    @Override
    public final int getItemCount() {
        return apps.size();
    }

    static class VHItem extends RecyclerView.ViewHolder {
        @InjectView(R.id.tv_app_name)
        TextView appName;
        @InjectView(R.id.tv_size)
        TextView memory;
        @InjectView(R.id.iv_app_icon)
        ImageView appIcon;
        @InjectView(R.id.iv_move_to_sd)
        ImageView moveToSd;
        @InjectView(R.id.iv_uninstall)
        Button uninstall;
        @InjectView(R.id.iv_pending)
        ImageView pending;

        public VHItem(View view) {
            super(view);
            ButterKnife.inject(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Action codes: 2 for the row, 0 for the SD control, 1 for uninstall.
                    // getAdapterPosition is read at click time, so the position reflects any later
                    // shifts.
                    EventBusHolder.getInstance().post(new SizeEvent(2, getAdapterPosition()));
                }
            });
            moveToSd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBusHolder.getInstance().post(new SizeEvent(0, getAdapterPosition()));
                }
            });
            uninstall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBusHolder.getInstance().post(new SizeEvent(1, getAdapterPosition()));
                }
            });
        }
    }
}
