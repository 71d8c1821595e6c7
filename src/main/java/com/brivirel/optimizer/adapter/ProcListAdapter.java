/*
 * Backs a RecyclerView that lists processes under one header row. Position 0 is the header, with a
 * three-state checkbox and the RAM total of the selected items, and each later position p shows
 * items.get(p - 1). The header and item checkbox listeners update ProcItem.selected, recompute
 * selectedRam and headerState, and call the SelectionListener. removeSelected passes a copy of the
 * chosen processes to RemoveTask, which removes one per handler tick and posts event-bus events.
 * While it runs, busy stays set so checkbox changes are ignored, and lock turns off checkbox
 * clicks at the next bind.
 */
package com.brivirel.optimizer.adapter;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.eventbus.DismissEvent;
import com.brivirel.optimizer.eventbus.DurationEvent;
import com.brivirel.optimizer.eventbus.EventBusHolder;
import com.brivirel.optimizer.eventbus.IndexEvent;
import com.brivirel.optimizer.eventbus.RetryEvent;
import com.brivirel.optimizer.model.ProcessInfo;
import com.brivirel.optimizer.util.ColorUtils;
import com.brivirel.optimizer.util.SizeFormatter;
import com.brivirel.optimizer.view.ThreeStateCheckBox;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class ProcListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Uri.Builder uriBuilder = new Uri.Builder();
    /**
     * Set to true when the header state is 0 and false for any other state. It is then copied into
     * the leading run of items.
     */
    public boolean selectAll = true;
    /**
     * The total shown in the header. It is recomputed by getSelectedRam on toggles, taken from the
     * caller in setItems, and reduced per removal in RemoveTask.
     */
    public long selectedRam;
    /**
     * While true, both checkbox listeners return without acting. removeSelected sets it, and
     * RemoveTask clears it when its queue is empty.
     */
    public boolean busy;
    /**
     * Applied only in onBindViewHolder, so it takes effect on rows as they are rebound.
     */
    public boolean locked;
    public final Handler handler = new Handler();
    /**
     * Header checkbox state: 0 when every leading flags == 0 item is selected, 2 when only some
     * are, and 1 when none are.
     */
    public int headerState = 0;
    public List<ProcItem> items = new ArrayList<>();
    public SelectionListener selectionListener;
    private final ImageLoader imageLoader = ImageLoader.getInstance();
    private final String recommendedText;
    private final int recommendedLength;
    private final ForegroundColorSpan cleanSpan;
    private final ForegroundColorSpan leaveSpan;
    /**
     * Handles user changes to the header checkbox. It sets or clears the leading run of items,
     * then refreshes the total.
     */
    private final ThreeStateCheckBox.OnStateChangeListener headerCheckListener = new ThreeStateCheckBox.OnStateChangeListener() {
        @Override
        public void onStateChanged(ThreeStateCheckBox view, int state) {
            if (!busy) {
                headerState = state;
                selectAll = state == 0;
                // only the leading run of items with flags == 0 follows the header
                for (ProcItem item : items) {
                    if (item.processInfo.flags != 0) {
                        break;
                    }
                    item.selected = selectAll;
                }
                selectedRam = getSelectedRam();
                // The full refresh and the listener call run 50 ms later on the view's queue, not
                // inside this callback. selectionListener must be set before any toggle.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                        selectionListener.onSelectionChanged();
                    }
                }, 50);
            }
        }
    };
    /**
     * Handles a row checkbox. The row's item index is read from the tag set at bind time.
     */
    private final CompoundButton.OnCheckedChangeListener itemCheckListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!busy) {
                int position = (Integer) buttonView.getTag();
                ProcItem procItem = items.get(position);
                // Flips the stored flag instead of using isChecked. Binding detaches this listener
                // while it sets the checkbox, so the two stay in step.
                procItem.selected = !procItem.selected;
                selectedRam = getSelectedRam();
                selectionListener.onSelectionChanged();
                // Counts only the leading flags == 0 run. For example, with three such items and
                // two selected, selected = 2 and available = 3, so headerState becomes 2.
                int selected = 0;
                int available = 0;
                for (ProcItem item : items) {
                    if (item.processInfo.flags == 0) {
                        ++available;
                        if (item.selected) {
                            ++selected;
                        }
                    }
                    if (item.processInfo.flags != 0) {
                        break;
                    }
                }
                if (selected > 0) {
                    headerState = selected >= available ? 0 : 2;
                } else {
                    headerState = 1;
                }
                // Only the header row is redrawn. The toggled row already shows its new checkbox
                // state.
                notifyItemChanged(0);
            }
        }
    };

    /**
     * selectedRam is not computed here, so it stays 0 until setItems, a toggle, or a direct write
     * sets it.
     */
    public ProcListAdapter(List<ProcessInfo> data, Context context) {
        for (ProcessInfo item : data) {
            items.add(new ProcItem(item));
        }
        recommendedText = context.getString(R.string.recommended);
        // Used as the start offset of the colour span, so only the suggestion word after this
        // prefix is coloured.
        recommendedLength = recommendedText.length();
        cleanSpan = new ForegroundColorSpan(ColorUtils.getColor(context, R.color.clean));
        leaveSpan = new ForegroundColorSpan(ColorUtils.getColor(context, R.color.leave));
    }

    /**
     * Adds up processInfo.timestamp over the selected items. An empty list gives 0.
     */
    public long getSelectedRam() {
        long ram = 0;
        for (ProcItem item : items) {
            ram = item.selected ? item.processInfo.timestamp + ram : ram;
        }
        return ram;
    }

    /**
     * Replaces the items, which start selected only when flags == 0. The total comes from totalRam
     * rather than being summed, and there is no notify call, so the view refreshes only when the
     * caller notifies.
     */
    public void setItems(List<ProcessInfo> processes, long totalRam) {
        items.clear();
        for (ProcessInfo item : processes) {
            items.add(new ProcItem(item));
        }
        selectedRam = totalRam;
        headerState = 0;
    }

    public List<ProcessInfo> getSelectedProcesses() {
        List<ProcessInfo> selected = new ArrayList<>();
        for (ProcItem item : items) {
            if (item.selected) {
                selected.add(item.processInfo);
            }
        }
        return selected;
    }

    public void lock() {
        locked = true;
        notifyDataSetChanged();
    }

    /**
     * The copy becomes RemoveTask's queue, which the task empties as it runs. busy is set before
     * posting so toggles are ignored from this point.
     */
    public void removeSelected(List<ProcessInfo> processes) {
        busy = true;
        handler.post(new RemoveTask(this, new ArrayList<>(processes)));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new VHHeader(LayoutInflater.from(parent.getContext())
                                                  .inflate(R.layout.item_proc_info_header, parent, false));
            default:
                return new VHItem(LayoutInflater.from(parent.getContext())
                                                .inflate(R.layout.item_proc_info, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        // The listener is detached while setState runs, so restoring the stored state does not
        // reach headerCheckListener and change the selection.
        if (position == 0) {
            VHHeader vhHeader = (VHHeader) vh;
            vhHeader.killMark.setOnCheckedChangeListener(null);
            vhHeader.killMark.setState(headerState);
            vhHeader.killMark.setOnCheckedChangeListener(headerCheckListener);
            vhHeader.totalRam.setText(SizeFormatter.toFormattedSize(vhHeader.killMark.getContext(), selectedRam).toString());

            vhHeader.killMark.setClickable(!locked);
        } else {
            // Shifts by one because the header occupies adapter position 0.
            int itemPosition = position - 1;
            ProcItem procItem = items.get(itemPosition);
            ProcessInfo info = procItem.processInfo;
            VHItem vhItem = (VHItem) vh;

            // The icon key comes from the first package of a process, or from the service
            // component's package. If neither is available, the authority stays empty.
            String appPackage = "";
            if (info.processInfo != null) {
                List<String> packages = info.packages;
                if (!packages.isEmpty()) {
                    appPackage = packages.get(0);
                }
            } else if (info.serviceInfo != null) {
                appPackage = info.serviceInfo.service.getPackageName();
            }

            imageLoader.displayImage(uriBuilder.scheme("app_icon")
                                    .authority(appPackage)
                                    .build()
                                    .toString(), vhItem.appIcon);

            vhItem.procName.setText(info.name);
            final Context context = vhItem.procName.getContext();
            vhItem.procRam.setText(SizeFormatter.toFormattedSize(context, info.timestamp).toString());

            // flags == 0 shows the clean text in the clean colour, and any other value shows
            // leave. The span runs from recommendedLength to the end of the combined text.
            String suggestion = context.getString(info.flags == 0 ? R.string.clean : R.string.leave);
            SpannableString spannable = new SpannableString(recommendedText + suggestion);
            spannable.setSpan(info.flags == 0 ? cleanSpan : leaveSpan,
                    recommendedLength, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            vhItem.suggestion.setText(spannable);

            vhItem.killMark.setOnCheckedChangeListener(null);
            vhItem.killMark.setChecked(procItem.selected);
            // The tag stores the item index, not the adapter position, and itemCheckListener reads
            // it back.
            vhItem.killMark.setTag(itemPosition);
            vhItem.killMark.setOnCheckedChangeListener(itemCheckListener);

            vhItem.killMark.setClickable(!locked);
        }
    }

    @Override
    public int getItemCount() {
        // The header is counted only when there is at least one item, so an empty list shows
        // nothing.
        return items.size() > 0 ? items.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0:
                return 0;
            default:
                return 1;
        }
    }

    public interface SelectionListener {
        void onSelectionChanged();
    }

    /**
     * Holds the header's total label and three-state checkbox.
     */
    static class VHHeader extends RecyclerView.ViewHolder {
        @InjectView(R.id.proc_ram)
        TextView totalRam;
        @InjectView(R.id.kill_mark)
        ThreeStateCheckBox killMark;


        public VHHeader(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Holds one process row. A long press posts an IndexEvent.
     */
    static class VHItem extends RecyclerView.ViewHolder {
        @InjectView(R.id.proc_name)
        TextView procName;
        @InjectView(R.id.proc_suggestion)
        TextView suggestion;
        @InjectView(R.id.proc_ram)
        TextView procRam;
        @InjectView(R.id.app_icon)
        ImageView appIcon;
        @InjectView(R.id.kill_mark)
        CheckBox killMark;

        public VHItem(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // getAdapterPosition includes the header offset, so item i is reported as i +
                    // 1. It returns RecyclerView.NO_POSITION when the holder has no current
                    // position.
                    EventBusHolder.getInstance()
                                  .post(new IndexEvent(getAdapterPosition()));
                    return true;
                }
            });
        }
    }

    /**
     * Removes one pending process per run and reschedules itself every 500 ms. The weak reference
     * lets the adapter be collected, and in that case the task simply stops.
     */
    public static final class RemoveTask implements Runnable {
        private final WeakReference<ProcListAdapter> adapterRef;
        private final List<ProcessInfo> pending;
        /**
         * Reused probe for indexOf. ProcItem equality compares only processInfo.
         */
        private final ProcItem lookup = new ProcItem(null);

        public RemoveTask(ProcListAdapter adapter, List<ProcessInfo> pendingItems) {
            adapterRef = new WeakReference<>(adapter);
            pending = pendingItems;
            // The RetryEvent is posted when the task is built, before the first removal runs.
            EventBusHolder.getInstance().post(new RetryEvent());
        }

        @Override
        public void run() {
            ProcListAdapter adapter = adapterRef.get();
            if (adapter != null) {
                if (!pending.isEmpty()) {
                    ProcessInfo info = pending.remove(0);
                    lookup.processInfo = info;
                    // Processes no longer in the list give -1 and are skipped, but the next tick
                    // is still scheduled.
                    int index = adapter.items.indexOf(lookup);
                    if (index != -1) {
                        ProcItem remove = adapter.items.remove(index);
                        long timestamp = remove.processInfo.timestamp;
                        adapter.selectedRam -= timestamp;
                        // Clamps at zero, so removing more than the current total leaves 0 rather
                        // than a negative value.
                        adapter.selectedRam = adapter.selectedRam >= 0 ?
                                adapter.selectedRam : 0;
                        // index + 1 accounts for the header. When the last item goes, the count
                        // drops from 2 to 0, so the header and the item are removed together as
                        // the range 0..2.
                        if (!adapter.items.isEmpty()) {
                            adapter.notifyItemRemoved(index + 1);
                            adapter.notifyItemChanged(0);
                        } else {
                            adapter.notifyItemRangeRemoved(0, 2);
                        }
                        // Announces the removed item's timestamp value.
                        EventBusHolder.getInstance().post(new DurationEvent(timestamp));
                    }
                    adapter.handler.postDelayed(this, 500);
                } else {
                    // Reached once the queue is empty. It rebinds everything, re-enables the
                    // listeners, and posts DismissEvent.
                    adapter.notifyDataSetChanged();
                    adapter.busy = false;
                    EventBusHolder.getInstance().post(new DismissEvent());
                }
            }
        }
    }

    /**
     * Pairs a ProcessInfo with its selection flag. Equality and hashing delegate to processInfo so
     * list lookups match by process.
     */
    public static final class ProcItem {
        public ProcessInfo processInfo;
        public boolean selected;

        public ProcItem(ProcessInfo info) {
            processInfo = info;
            // An item starts selected only when its info is non-null and flags is 0. The null case
            // is used for RemoveTask's lookup probe.
            selected = info != null && info.flags == 0;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Two items are equal when they are the same class and their processInfo values are
            // equal. The selected flag is ignored.
            return !(o == null || getClass() != o.getClass()) && processInfo.equals(((ProcItem) o).processInfo);
        }

        @Override
        public int hashCode() {
            return processInfo.hashCode();
        }
    }
}
