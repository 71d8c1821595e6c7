/*
 * Shows stored notifications in a swipeable RecyclerView, one row per OptiNotification with title,
 * description, formatted post time and app icon. Tapping a row calls onItemClick through the
 * ItemClickListener the adapter hands to each holder. onItemClick sends the notification's primary
 * PendingIntent or else launches the app, then calls removeAt. removeAt drops the entry from the
 * shared list and deletes it from the store, sends the secondary PendingIntent, notifies the
 * DataChangeListener and animates the removal.
 */
package com.brivirel.optimizer.adapter;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.database.NotificationRepository;
import com.brivirel.optimizer.database.OptiNotificationDao;
import com.brivirel.optimizer.model.OptiNotification;
import com.brivirel.optimizer.notification.NotificationIntents;
import com.brivirel.optimizer.util.TimeFormats;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Adapter class for the notification list.
 */
public class NotificationManagerAdapter extends RecyclerView.Adapter implements ItemClickListener {

    public Context context;
    public List<OptiNotification> notifications;
    private final OptiNotificationDao notificationStore;
    /**
     * Built once by TimeFormats from the constructor's context and used to format every row's post
     * time.
     */
    private SimpleDateFormat dateFormat;
    private final ImageLoader imageLoader = ImageLoader.getInstance();
    private final Uri.Builder uriBuilder = new Uri.Builder();
    private DataChangeListener listener;

    /**
     * Dataset changed listener gets invoked on data changes
     * @see #removeAt(int)
     */
    public interface DataChangeListener {
        void onDataChanged();
    }

    public NotificationManagerAdapter(final Context context, final List<OptiNotification> notifications, final DataChangeListener listener) {
        super();
        this.context = context;
        this.listener = listener;
        // Stable ids come from getItemId, which returns each notification's id, so ids must be
        // unique within the list for rows to be tracked correctly.
        setHasStableIds(true);
        this.notifications = notifications;
        dateFormat = TimeFormats.getTimeFormat(context);
        notificationStore = new NotificationRepository();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        bindViewHolder((MyViewHolder) viewHolder, position);
    }

    @Override
    public long getItemId(final int position) {
        return notifications.get(position).getId();
    }

    public final MyViewHolder createViewHolder(final ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View v = inflater.inflate(R.layout.item_opti_notification, parent, false);
        final MyViewHolder vh = new MyViewHolder(v, this);

        return vh;
    }

    /**
     * The shared uriBuilder is overwritten on each bind, so the icon URI carries only this row's
     * package name.
     */
    public final void bindViewHolder(final MyViewHolder holder, final int position) {
        final OptiNotification notification = this.notifications.get(position);
        holder.mTitle.setText(notification.getTitle());
        holder.mPostDate.setText(dateFormat.format(notification.getPostTime()));
        holder.mDesc.setText(notification.getDesc());
        imageLoader.displayImage(
                uriBuilder.scheme("app_icon").authority(notification.getPackageName())
                        .build().toString(), holder.mNotificationImage);
    }

    public static class MyViewHolder extends AbstractSwipeableItemViewHolder {
        @InjectView(R.id.container)
        LinearLayout containerView;
        @InjectView(R.id.tv_notification_title)
        TextView mTitle;
        @InjectView(R.id.tv_notification_desc)
        TextView mDesc;
        @InjectView(R.id.tv_notification_post_date)
        TextView mPostDate;
        @InjectView(R.id.iv_notification_icon)
        ImageView mNotificationImage;

        public MyViewHolder(final View v, final ItemClickListener itemClickListener) {
            super(v);
            ButterKnife.inject(this, v);

            // The same listener goes on the root view and on the container, so a tap on either one
            // reaches onItemClick.
            final View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // getAdapterPosition can be NO_POSITION (-1) while the row is being removed,
                    // and onItemClick's range check then ignores the tap.
                    itemClickListener.onItemClick(getAdapterPosition());
                }
            };

            v.setOnClickListener(listener);
            containerView.setOnClickListener(listener);
        }

        @Override
        public final View getSwipeableContainerView() {
            return containerView;
        }
    }

    /**
     * Removes the notification at position if position is in range.
     *
     * @param position given position
     */
    public final void removeAt(final int position) {
        // Out-of-range positions, including -1, leave the list, the store and the view untouched.
        if (position >= 0 && position < notifications.size()) {
            final OptiNotification notification = notifications.remove(position);
            if (notification != null) {
                // The removed notification is deleted from the store too.
                notificationStore.delete(notification);
                final NotificationIntents dataHolder = notification.getDataHolder();
                if (dataHolder != null) {
                    // The secondary intent is sent on every removal, whether it comes from a tap
                    // or from another caller. A cancelled intent is only printed.
                    final PendingIntent pi = dataHolder.secondaryIntent;
                    if (pi != null) {
                        try {
                            pi.send();
                        } catch (final PendingIntent.CanceledException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The listener is told before notifyItemRemoved, and the constructor must have
                // received a non-null listener.
                listener.onDataChanged();
            }

            // This call runs even when the removed entry was null, because the list still shrank
            // by one.
            notifyItemRemoved(position);
        }
    }

    @Override
    public final void onItemClick(final int position) {
        if (position >= 0 && position < notifications.size()) {
            final OptiNotification notification = notifications.get(position);
            final NotificationIntents dataHolder = notification.getDataHolder();
            if (dataHolder != null) {
                final PendingIntent pi = dataHolder.primaryIntent;
                if (pi != null) {
                    try {
                        pi.send();
                    } catch (final PendingIntent.CanceledException e) {
                        launchApp(notification);
                    }
                } else {
                    launchApp(notification);
                }
            } else {
                launchApp(notification);
            }

            removeAt(position);
        }
    }

    /**
     * Tries to launch application given with notification.
     * @param notification given notification
     */
    private void launchApp(final OptiNotification notification) {
        // getLaunchIntentForPackage returns null for a package with no launchable activity, and in
        // that case nothing is started.
        final Intent startIntent = context.getPackageManager().getLaunchIntentForPackage(notification.getPackageName());
        if (startIntent != null) {
            context.startActivity(startIntent);
        }
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }
}
