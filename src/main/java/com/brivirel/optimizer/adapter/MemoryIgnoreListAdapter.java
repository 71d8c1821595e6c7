/*
 * Shows the list of ignored apps in a RecyclerView and lets the user remove entries. Each row
 * shows an app's name and an icon that ImageLoader loads from an app_icon URI built from the
 * package name. The remove button carries that package name as its tag. Clicking it takes the
 * matching entry out of the shared list and updates the view, then deletes it from the ignore
 * store in the background and reloads the white-list filter's ignored apps.
 */
package com.brivirel.optimizer.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.database.IgnoreAppDao;
import com.brivirel.optimizer.database.IgnoreAppDaoImpl;
import com.brivirel.optimizer.taskman.IgnoreApp;
import com.brivirel.optimizer.taskman.WhiteListFilter;
import com.nostra13.universalimageloader.core.ImageLoader;

import bolts.Task;

import java.util.List;
import java.util.concurrent.Callable;

public final class MemoryIgnoreListAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list is kept by reference, so the caller, the binder and the click handler all
     * read and change the same list.
     */
    public List<IgnoreApp> ignoredApps;
    private final ImageLoader imageLoader;
    private Uri.Builder uriBuilder;
    private IgnoreAppDao ignoreStore;

    public MemoryIgnoreListAdapter(final List<IgnoreApp> _ignoredApps) {
        super();
        uriBuilder = new Uri.Builder();
        ignoredApps = _ignoredApps;
        imageLoader = ImageLoader.getInstance();
        ignoreStore = new IgnoreAppDaoImpl();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflater.inflate(R.layout.item_proc_info_ignore, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final ViewHolder holder = (ViewHolder) viewHolder;
        final IgnoreApp ignoreApp = this.ignoredApps.get(position);
        holder.itemName.setText(ignoreApp.getName());
        imageLoader.displayImage(uriBuilder.scheme("app_icon").authority(ignoreApp.getPackageName())
                .build().toString(), holder.appIcon);
        // The tag lets the single shared click listener find the package to remove, rather than
        // relying on a bind-time position that later removals would shift.
        holder.remove.setTag(ignoreApp.getPackageName());
        holder.remove.setOnClickListener(removeClickListener);
    }

    @Override
    public int getItemCount() {
        return this.ignoredApps.size();
    }

    private View.OnClickListener removeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // remove from the dataset
            final String removedPkg = (String) v.getTag();
            final IgnoreApp removed = new IgnoreApp(removedPkg);
            // A new IgnoreApp built only from the package name serves as the lookup key. indexOf
            // therefore finds the entry only if IgnoreApp equality matches on the package name. A
            // result of -1 means the entry is already gone, and the click does nothing.
            final int index = ignoredApps.indexOf(removed);

            if (index != -1) {
                final IgnoreApp ignoreApp = ignoredApps.remove(index);
                // The list and the view are updated before the store delete is handed to Task.callInBackground.
                notifyItemRemoved(index);

                // delete from the db
                Task.callInBackground(new Callable<Object>() {
                    @Override
                    public Object call() {
                        ignoreStore.delete(ignoreApp);
                        // The filter is reloaded after the delete, on the same background thread,
                        // so that it reads the store without the removed app.
                        WhiteListFilter.getInstance(v.getContext()).loadIgnoreApps();
                        return null;
                    }
                });
            }
        }
    };

    @SuppressWarnings("WeakerAccess")
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.proc_name)
        TextView itemName;
        @InjectView(R.id.btn_remove)
        Button remove;
        @InjectView(R.id.app_icon)
        ImageView appIcon;

        public ViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }
}
