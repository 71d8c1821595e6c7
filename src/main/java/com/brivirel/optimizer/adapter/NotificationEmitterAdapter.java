/*
 * Lists apps that post notifications in a RecyclerView with two sections under header rows, and
 * lets the user move an app between them. The rows live in two TreeSets ordered by app name.
 * getRowAt maps a flat adapter position onto a header, a set member or the placeholder, and
 * getItemViewType, onBindViewHolder and toggleEmitter all depend on it. A row click or a check-box
 * change calls toggleEmitter. It moves the row to the other set, flips and saves the emitter's
 * silent flag, and redraws the whole list.
 */
package com.brivirel.optimizer.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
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
import com.brivirel.optimizer.database.NotificationEmitterDao;
import com.brivirel.optimizer.database.NotificationEmitterDaoImpl;
import com.brivirel.optimizer.model.NotificationEmitter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.TreeSet;

import timber.log.Timber;

public final class NotificationEmitterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Both sets order and deduplicate rows by Row.compareTo, that is by app name, not by
     * Row.equals, so one set cannot hold two emitters with the same app name.
     */
    public final TreeSet<Row> silentEmitters;
    public final TreeSet<Row> notSilentEmitters;
    /**
     * Stands in for an empty first section. It is bound as a child row showing the no_apps text
     * with its check box and icon hidden, and toggleEmitter ignores it.
     */
    public final Row placeholderRow;
    private final NotificationEmitterDao emitterStore;
    private final Uri.Builder uriBuilder = new Uri.Builder();
    private final Row notSilentHeader;
    private final Row silentHeader;

    public NotificationEmitterAdapter(final Context context) {
        super();
        final String notSilent = context.getString(R.string.not_silent);
        final String silent = context.getString(R.string.silent);
        emitterStore = new NotificationEmitterDaoImpl();

        final NotificationEmitter noApps = new NotificationEmitter();
        noApps.setAppName(context.getString(R.string.no_apps));
        noApps.setSilent(true);
        placeholderRow = new Row(noApps);
        placeholderRow.isHeader = false;
        placeholderRow.isPlaceholder = true;

        final NotificationEmitter nse = new NotificationEmitter();
        nse.setAppName(notSilent);
        notSilentHeader = new Row(nse);
        notSilentHeader.isHeader = true;

        final NotificationEmitter se = new NotificationEmitter();
        se.setAppName(silent);
        silentHeader = new Row(se);
        silentHeader.isHeader = true;

        silentEmitters = new TreeSet<>();
        notSilentEmitters = new TreeSet<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder vh;
        // getItemViewType returns 1 for header rows, and every other value builds a child row.
        switch (viewType) {
            case 1:
                vh = new HeaderViewHolder(inflater.inflate(R.layout.item_auto_start_header, parent, false));
                break;
            default:
                vh = new ChildViewHolder(inflater.inflate(R.layout.item_notification_emitter, parent, false), this);
                break;
        }

        return vh;
    }

    @Override
    public int getItemViewType(final int position) {
        Timber.d("pos: %d", position);

        // 1 for header rows, 0 for emitter rows
        final Row row = getRowAt(position);
        return row.isHeader ? 1 : 0;
    }

    /**
     * Position 0 is notSilentHeader, positions 1 to silentEmitters.size() are silentEmitters in
     * name order, the next position is silentHeader, and notSilentEmitters follow. With set sizes
     * 2 and 3, position 0 is the header, 1–2 are the first set, 3 is silentHeader and 4–6 are the
     * second set. Position 7 or beyond returns null.
     */
    public Row getRowAt(final int position) {
        Row row = null;
        if (position == 0) {
            row = notSilentHeader;
        } else {
            if (silentEmitters.size() >= position) {
                int i = 0;
                for (final Row r : silentEmitters) {
                    // Because i starts at 0, position p selects the p-th element in iteration
                    // order, counting from one. Each lookup walks the set, so its cost grows with
                    // the position.
                    if (i + 1 == position) {
                        row = r;
                        break;
                    }
                    i++;
                }
            } else { // maybe the header...
                if (position == silentEmitters.size() + 1) {
                    row = silentHeader;
                } else {
                    // The second set's first row sits at silentEmitters.size() + 2, after the
                    // first header, the first set and silentHeader.
                    int i = silentEmitters.size() + 1 + 1;
                    for (final Row r : notSilentEmitters) {
                        if (i == position) {
                            row = r;
                            break;
                        }
                        i++;
                    }
                }
            }
        }

        return row;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final Row emitterRow = getRowAt(position);
        final NotificationEmitter emitter = emitterRow.emitter;

        if (emitterRow.isHeader) {
            ((HeaderViewHolder) holder).itemName.setText(emitter.getAppName());
        } else {
            final ChildViewHolder cvh = (ChildViewHolder) holder;
            cvh.itemName.setText(emitter.getAppName());
            final ImageLoader imageLoader = ImageLoader.getInstance();

            // Only real rows set left gravity and request an icon; for the placeholder, the icon
            // view is hidden further down instead.
            if (!emitterRow.isPlaceholder) {
                cvh.itemName.setGravity(Gravity.LEFT);
                imageLoader.displayImage(uriBuilder.scheme("app_icon").authority(emitter.getPackageName()).build().toString(), cvh.autoStartIcon);
            }

            // detach the listener while setting the state so that rebinding does not trigger a toggle
            cvh.disabled.setOnCheckedChangeListener(null);
            // A checked box means not silent, so a silent emitter shows an unchecked box.
            cvh.disabled.setChecked(!emitter.isSilent());
            cvh.disabled.setOnCheckedChangeListener(checkChangeListener);
            // checkChangeListener reads this tag back to find the row. It is reset on every bind
            // because a toggle's full refresh shifts positions.
            cvh.disabled.setTag(position);
            cvh.disabled.setVisibility(emitterRow.isPlaceholder ? View.GONE : View.VISIBLE);
            cvh.autoStartIcon.setVisibility(emitterRow.isPlaceholder ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // The first header and the first set are always counted, so empty sets give 1.
        // silentHeader and the second set are added only when notSilentEmitters is non-empty.
        // Sizes 2 and 3 give 1 + 2 + 1 + 3 = 7, and sizes 2 and 0 give 3.
        int count = 1 + silentEmitters.size();
        if (notSilentEmitters.size() > 0) {
            count += 1;
            count += notSilentEmitters.size();
        }

        return count;
    }

    /**
     * Reached from a row click and from the check box, and a header or placeholder position
     * returns without changes.
     */
    public void toggleEmitter(final int position) {
        final Row row = getRowAt(position);
        final NotificationEmitter emitter = row.emitter;

        // no headers!
        if (row.isHeader || row.isPlaceholder) {
            return;
        }

        // A silent emitter's row moves from notSilentEmitters into silentEmitters and is then
        // flipped to not silent below; the else branch does the reverse. The move happens only if
        // the row is found by app name in the expected set.
        if (row.emitter.isSilent()) {
            if (notSilentEmitters.remove(row)) {
                // The placeholder is dropped first when it is the only entry, so it never sits
                // beside a real row.
                if (silentEmitters.size() == 1 && silentEmitters.first().isPlaceholder) {
                    silentEmitters.clear();
                }

                silentEmitters.add(row);
            }
        } else {
            if (silentEmitters.remove(row)) {
                notSilentEmitters.add(row);
                // show a placeholder row when the list is empty
                if (silentEmitters.size() == 0) {
                    silentEmitters.add(placeholderRow);
                }
            }
        }

        // The flag is flipped and saved even if neither set changed. A full refresh is used
        // because a move shifts many positions and can make the second header appear or vanish.
        emitter.toggleSilent();
        emitterStore.save(emitter);
        notifyDataSetChanged();
    }

    private final View.OnClickListener rowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            final int position = (Integer) v.getTag();
            final Row row = getRowAt(position);
            final NotificationEmitter emitter = row.emitter;

            // toggle the silent property of the emitter
            emitter.setSilent(!emitter.isSilent());

            emitterStore.save(emitter);
            notifyItemChanged(position);
        }
    };

    /**
     * onBindViewHolder detaches this listener before calling setChecked, so only user changes
     * reach toggleEmitter.
     */
    private final CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
            final Integer position = (Integer) buttonView.getTag();
            toggleEmitter(position);
        }
    };

    /**
     * Orders rows by app name for the TreeSets, while equals and hashCode go by the emitter. A
     * null app name on either row makes compareTo throw.
     */
    public static final class Row implements Comparable {
        NotificationEmitter emitter;
        boolean isHeader = false;
        boolean isPlaceholder = false;

        public Row(final NotificationEmitter emitter) {
            super();
            this.emitter = emitter;
            isHeader = false;
        }

        @Override
        public int compareTo(final Object _another) {
            final Row another = ((Row) _another);
            return emitter.getAppName().compareTo(another.emitter.getAppName());
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) return true;
            if (!(o instanceof Row)) return false;

            final Row row = (Row) o;

            return emitter.equals(row.emitter);
        }

        @Override
        public int hashCode() {
            return emitter.hashCode();
        }
    }

    public static class ChildViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.tv_notification_emitter)
        TextView itemName;
        @InjectView(R.id.cb_lock)
        CheckBox disabled;
        @InjectView(R.id.iv_app_icon)
        ImageView autoStartIcon;

        public ChildViewHolder(final View itemView, final NotificationEmitterAdapter adapter) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // getAdapterPosition returns NO_POSITION while the holder has no valid
                    // position, and such clicks are dropped.
                    if (adapter != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        adapter.toggleEmitter(getAdapterPosition());
                    }
                }
            });
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.tv_header)
        TextView itemName;

        public HeaderViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }
}
