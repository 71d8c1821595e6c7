/*
 * RecyclerView adapter that lists apps by their share of battery drain. The caller fills the
 * public items list and totalDischarge before the list is shown. onBindViewHolder resolves each
 * entry's package name, loads its icon through ImageLoader from an app_icon URI, shows the rank
 * through the discharge-time format, and shows powerValue as a percent of totalDischarge. Every
 * kill button shares one listener. The listener reads the row position from the button tag,
 * records selectedItem, opens the app info screen and sets appKilled.
 */
package com.brivirel.optimizer.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.battery.AppUsageEntry;
import com.brivirel.optimizer.model.ProcessInfo;
import com.brivirel.optimizer.util.AppInfoIntents;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public final class BatteryRunningAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<AppUsageEntry> items = new ArrayList<AppUsageEntry>();
    public boolean appKilled;
    public AppUsageEntry selectedItem;
    /**
     * Divisor for every row's percentage; at 0.0 the double division yields Infinity or NaN, which
     * the format prints as text.
     */
    public double totalDischarge;
    private final String percentSymbol;
    private final String dischargeTimeFormat;
    /**
     * One builder is reused by every bind; scheme and authority are overwritten each time before
     * build, so no state from the previous row survives.
     */
    private Uri.Builder uriBuilder = new Uri.Builder();

    public BatteryRunningAdapter(Context context) {
        percentSymbol = context.getString(R.string.percent_symbol);
        dischargeTimeFormat = context.getString(R.string.time_to_discharge_);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_battery, parent, false);

        return new VHItem(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final AppUsageEntry appUsageEntry = items.get(position);
        ProcessInfo processInfo = appUsageEntry.model;
        VHItem holderItem = (VHItem) holder;

        // Uses the first listed package when process info is present, otherwise the service's
        // package; stays empty if neither applies.
        String pckgName = "";
        if (processInfo.processInfo != null) {
            if (!processInfo.packages.isEmpty()) {
                pckgName = processInfo.packages.get(0);
            }
        } else if (processInfo.serviceInfo != null) {
            pckgName = processInfo.serviceInfo.service.getPackageName();
        }

        // The string form of this URI is what ImageLoader receives as the image address for the
        // row's icon.
        Uri uri = uriBuilder.scheme("app_icon").authority(pckgName).build();

        ImageLoader.getInstance().displayImage(uri.toString(), holderItem.appIcon);
        holderItem.spentTime.setText(String.format(dischargeTimeFormat, appUsageEntry.rank));
        holderItem.procName.setText(processInfo.name);

        // For example, powerValue 0.25 and totalDischarge 2.0 give 12.5, shown as "12.5" followed
        // by the percent symbol; the default locale decides the decimal separator.
        String percenUsage = String.format(
                "%.1f", appUsageEntry.powerValue * 100.0 / totalDischarge
        );
        holderItem.procUsagePercent.setText(percenUsage + percentSymbol);
        // The tag carries the bound position so the single shared listener can tell which row was
        // tapped; rebinding a recycled holder replaces it.
        holderItem.killMark.setTag(position);
        holderItem.killMark.setOnClickListener(killClickListener);
    }

    private View.OnClickListener killClickListener = new View.OnClickListener() {
        @SuppressWarnings("ConstantConditions")
        @Override
        public void onClick(View v) {
            // Unboxes the Integer tag stored during binding.
            int position = (int) v.getTag();
            selectedItem = items.get(position);
            // Takes the first package of the model, falling back to service info when the model
            // has no packages.
            String pckgName = selectedItem.model.packages.isEmpty()
                    ? null : selectedItem.model.packages.get(0);
            if (pckgName == null && selectedItem.model.serviceInfo != null) {
                pckgName = selectedItem.model.serviceInfo.service.getPackageName();
            }
            // With no package from either source, the tap does nothing and appKilled stays
            // unchanged.
            if (pckgName == null) {
                return;
            }
            Context context = v.getContext();
            context.startActivity(AppInfoIntents.createAppInfoIntent(pckgName));
            // Set only after the app info activity has been started.
            appKilled = true;
        }
    };

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Its fields are filled by ButterKnife.inject in the constructor, so they are usable as soon
     * as onCreateViewHolder returns.
     */
    static class VHItem extends RecyclerView.ViewHolder {

        @InjectView(R.id.proc_name)
        TextView procName;

        @InjectView(R.id.proc_cpu_usage)
        TextView procUsagePercent;

        @InjectView(R.id.tv_spent_time)
        TextView spentTime;

        @InjectView(R.id.app_icon)
        ImageView appIcon;

        @InjectView(R.id.kill_mark)
        AppCompatButton killMark;

        public VHItem(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }
}
