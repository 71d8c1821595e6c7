/*
 * Lists apps that start on their own, split into an allowed section and a disabled section, each
 * under a header row. Entries live in two TreeSets sorted by app name, and getEntry maps a flat
 * row position onto the headers and sets. Checking a row's box calls toggleDisabled, which moves
 * the entry between sets, keeps a placeholder when the allowed set is empty, saves the app through
 * the DAO and refreshes every row. The lock image flips the lock flag, saves it and refreshes one
 * row. Row clicks post a ProgressEvent.
 */
package com.brivirel.optimizer.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.autostart.AutoStartApp;
import com.brivirel.optimizer.database.AutoStartAppDao;
import com.brivirel.optimizer.database.AutoStartAppDaoImpl;
import com.brivirel.optimizer.eventbus.EventBusHolder;
import com.brivirel.optimizer.eventbus.ProgressEvent;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Iterator;
import java.util.TreeSet;

import timber.log.Timber;

public final class AutoStartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    /**
     * Placeholder row for an empty allowed section; toggleDisabled puts it in and takes it out but
     * never toggles it itself.
     */
    public final AutoStartEntry noAppsEntry;

    private final AutoStartAppDao autoStartStore;

    private final AutoStartEntry disabledHeaderEntry;
    private final AutoStartEntry allowedHeaderEntry;

    /**
     * Ordered by AutoStartEntry.compareTo, so two apps with the same name count as one element and
     * the second add is ignored.
     */
    public final TreeSet<AutoStartEntry> enabledApps;
    public final TreeSet<AutoStartEntry> disabledApps;

    private final Uri.Builder uriBuilder = new Uri.Builder();

    private final View.OnClickListener lockClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds the position set in onBindViewHolder for this row.
            final int pos = Integer.class.cast(v.getTag());
            final AutoStartEntry entry = getEntry(pos);
            final AutoStartApp app = entry.app;
            // Locking does not move the entry between sections, so only this row is rebound.
            app.setLocked(!app.isLocked());
            autoStartStore.save(app);

            notifyItemChanged(pos);
        }
    };

    private final CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // A checked box means the app is allowed, so any change toggles its disabled state.
            final int pos = Integer.class.cast(buttonView.getTag());
            toggleDisabled(pos);
        }
    };

    public AutoStartAdapter(final Context context) {
        final String allowedTitle = context.getString(R.string.auto_start_allowed);
        final String disabledTitle = context.getString(R.string.auto_start_disabled);

        autoStartStore = new AutoStartAppDaoImpl();

        final AutoStartApp noApps = new AutoStartApp();
        noApps.setAppName(context.getString(R.string.no_apps));
        noApps.setDisabled(false);
        // Marked as a placeholder so binding hides its icon and controls and toggleDisabled skips
        // it.
        noAppsEntry = new AutoStartEntry(noApps);
        noAppsEntry.isHeader = false;
        noAppsEntry.isPlaceholder = true;

        final AutoStartApp allowedApps = new AutoStartApp();
        allowedApps.setAppName(allowedTitle);
        allowedHeaderEntry = new AutoStartEntry(allowedApps);
        allowedHeaderEntry.isHeader = true;

        final AutoStartApp disabledApps = new AutoStartApp();
        disabledApps.setAppName(disabledTitle);
        disabledHeaderEntry = new AutoStartEntry(disabledApps);
        disabledHeaderEntry.isHeader = true;

        this.enabledApps = new TreeSet<AutoStartEntry>();
        this.disabledApps = new TreeSet<AutoStartEntry>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        RecyclerView.ViewHolder result;

        // Type 1 comes from getItemViewType for header entries; every other type gets a child row.
        switch (viewType) {
            case 1:
                result = new HeaderViewHolder(inflater.inflate(R.layout.item_auto_start_header, parent, false));
                break;
            default:
                result = new ChildViewHolder(inflater.inflate(R.layout.item_auto_start, parent, false));
                break;
        }

        return result;
    }

    @Override
    public int getItemViewType(int position) {
        Timber.d("pos: %d", position);

        AutoStartEntry entry = getEntry(position);

        return entry.isHeader ? 1 : 0;
    }

    // Rows: allowed header, enabled apps, disabled header, disabled apps.
    public AutoStartEntry getEntry(int pos) {
        // Example with two allowed and three disabled entries: 0 is the allowed header, 1 and 2
        // are allowed apps, 3 is the disabled header and 4 to 6 are disabled apps; any position
        // past the end yields null.
        if (pos == 0) {
            return allowedHeaderEntry;
        } else if (enabledApps.size() >= pos) {
            // Walks the set from its start, counting rows from 1, so each lookup takes time linear
            // in the set size.
            int ptrPos = 1;
            Iterator<AutoStartAdapter.AutoStartEntry> totalIt = enabledApps.iterator();
            for (; totalIt.hasNext(); ) {
                AutoStartEntry entry = totalIt.next();
                if (ptrPos == pos) {
                    return entry;
                } else {
                    ++ptrPos;
                }
            }
            return null;
        } else if (pos == enabledApps.size() + 1) {
            return disabledHeaderEntry;
        } else {
            // Disabled apps begin two rows past the allowed apps, after both headers.
            int ptrPos = enabledApps.size() + 1 + 1;
            Iterator<AutoStartAdapter.AutoStartEntry> totalIt = disabledApps.iterator();
            for (; totalIt.hasNext(); ) {
                AutoStartEntry entry = totalIt.next();
                if (ptrPos == pos) {
                    return entry;
                } else {
                    ++ptrPos;
                }
            }
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AutoStartEntry entry = getEntry(position);
        final AutoStartApp item = entry.app;
        if (entry.isHeader) {
            final HeaderViewHolder vh = (HeaderViewHolder)holder;
            vh.itemName.setText(item.getAppName());
        } else {
            final ChildViewHolder vh = (ChildViewHolder) holder;

            vh.itemName.setText(item.getAppName());

            final Context ctx = vh.itemView.getContext();
            // Joins the boot and background labels with a space; an app with neither gets empty
            // text.
            String background = "";
            if (item.isStartsInBoot()) {
                background += ctx.getString(R.string.startup);
            }
            if (item.isStartsInBackground()) {
                if (background.length() > 0) {
                    background += " ";
                }
                background += ctx.getString(R.string.background);
            }
            vh.autoStartMode.setText(background);
            final ImageLoader loader = ImageLoader.getInstance();
            // The placeholder shows no icon and centers its text.
            if (!entry.isPlaceholder) {
                vh.autoStartIcon.setVisibility(View.VISIBLE);
                vh.itemName.setGravity(Gravity.LEFT);
                final String app_icon = uriBuilder.scheme("app_icon").authority(item.getPackageName()).build().toString();
                loader.displayImage(app_icon, vh.autoStartIcon);
            } else {
                vh.autoStartIcon.setVisibility(View.GONE);
                vh.itemName.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            }
            // Removing the listener first stops setChecked on a recycled view from firing
            // toggleDisabled for this row; it is attached again afterwards.
            vh.disabled.setOnCheckedChangeListener(null);
            vh.disabled.setChecked(!item.isDisabled());
            vh.disabled.setOnCheckedChangeListener(checkChangeListener);
            vh.disabled.setTag(position);

            vh.imageLock.setOnClickListener(lockClickListener);
            vh.imageLock.setTag(position);

            // Locked and placeholder rows hide the checkbox, so they cannot be toggled from the
            // row.
            vh.disabled.setVisibility(item.isLocked() || entry.isPlaceholder ? View.INVISIBLE : View.VISIBLE);
            vh.imageLock.setVisibility(item.isDisabled() ? View.INVISIBLE : View.VISIBLE);
            // Placeholder: no lock at all; disabled and unlocked: hidden but keeps its space; any
            // other row, including a disabled locked one, shows the lock.
            vh.imageLock.setVisibility(entry.isPlaceholder ? View.GONE : (item.isDisabled() && !item.isLocked() ? View.INVISIBLE : View.VISIBLE));
            vh.imageLock.setImageResource(item.isLocked() ? R.drawable.ic_lock : R.drawable.ic_unlock);
            vh.autoStartIcon.setVisibility(entry.isPlaceholder ? View.INVISIBLE : View.VISIBLE);
        }
    }

    public void toggleDisabled(final int position) {
        final AutoStartEntry entry = getEntry(position);
        final AutoStartApp app = entry.app;
        // Locked apps, headers and the placeholder are left unchanged.
        if (!app.isLocked() && !entry.isHeader && !entry.isPlaceholder) {
            if (entry.app.isDisabled()) {
                if (disabledApps.remove(entry)) {
                    // If the only allowed entry is the placeholder, it is removed before the first
                    // real app moves in.
                    if (enabledApps.size() == 1) {
                        final AutoStartEntry single = enabledApps.first();
                        if (single.isPlaceholder) {
                            enabledApps.clear();
                        }
                    }
                    enabledApps.add(entry);
                }
            } else {
                if (enabledApps.remove(entry)) {
                    disabledApps.add(entry);
                    // Once the last allowed app leaves, the placeholder takes its place.
                    if (enabledApps.size() == 0) {
                        enabledApps.add(noAppsEntry);
                    }
                }
            }
            app.toggleDisable();
            autoStartStore.save(app);
            // Header positions shift after a move, so every row is rebound rather than one.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // The allowed header and section always count; the disabled header counts only when there
        // are disabled apps. Two allowed and three disabled give 3 + 4 = 7; both empty give 1.
        int result = enabledApps.size() + 1;
        if (disabledApps.size() > 0) {
            result += (disabledApps.size() + 1);
        }
        return result;
    }

    /**
     * Row model wrapping an app with header and placeholder flags; headers use an AutoStartApp
     * only to carry their title.
     */
    static public final class AutoStartEntry implements Comparable {
        boolean isHeader;
        boolean isPlaceholder;
        AutoStartApp app;

        public AutoStartEntry(AutoStartApp app) {
            this.app = app;
        }

        @Override
        public final int compareTo(Object another) {
            final AutoStartEntry e = (AutoStartEntry) another;
            // Compares names only, while equals and hashCode below go by the app, so the sets key
            // on names and equality does not.
            return app.getAppName().compareTo(e.app.getAppName());
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof AutoStartEntry)) return false;

            final AutoStartEntry that = (AutoStartEntry) o;
            return app.equals(that.app);
        }

        @Override
        public final int hashCode() {
            return app.hashCode();
        }
    }

    static public class ChildViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.tv_auto_start_app_name)
        TextView itemName;
        @InjectView(R.id.tv_auto_start_mode)
        TextView autoStartMode;
        @InjectView(R.id.cb_lock)
        AppCompatCheckBox disabled;
        @InjectView(R.id.iv_app_icon)
        ImageView autoStartIcon;
        @InjectView(R.id.iv_lock)
        ImageView imageLock;

        public ChildViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Posts the position at click time; header rows have no click listener.
                    EventBusHolder.getInstance().post(new ProgressEvent(getAdapterPosition()));
                }
            });
        }
    }

    static public class HeaderViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.tv_header)
        TextView itemName;

        public HeaderViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }
}
