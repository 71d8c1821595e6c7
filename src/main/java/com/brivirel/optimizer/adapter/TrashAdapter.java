/*
 * Shows trash scan results as an expandable list, with one group per trash category and one child
 * per found item. It tracks which children are selected, plus each group's three-state check and
 * its total and selected sizes. The groups list and the childrenByGroup map must stay in step.
 * Every position lookup goes groups.get(pos) and then through the map, and a GroupItem key is
 * matched only by its category. The checkbox listeners update the selection and sizes, then notify
 * the SelectionListener and rebind the group row. RemovalTask then deletes rows one step at a time
 * on this adapter's handler.
 */
package com.brivirel.optimizer.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.clean.BigFilesSearchModule;
import com.brivirel.optimizer.clean.ExternalCacheSearchModule;
import com.brivirel.optimizer.clean.MemoryTrashSearchModule;
import com.brivirel.optimizer.clean.TrashCategory;
import com.brivirel.optimizer.clean.TrashItem;
import com.brivirel.optimizer.clean.UnusedApkTrashItem;
import com.brivirel.optimizer.eventbus.BoostStartEvent;
import com.brivirel.optimizer.eventbus.ClearCacheEvent;
import com.brivirel.optimizer.eventbus.EventBusHolder;
import com.brivirel.optimizer.eventbus.TimestampEvent;
import com.brivirel.optimizer.util.SizeFormatter;
import com.brivirel.optimizer.view.ThreeStateCheckBox;
import com.crashlytics.android.Crashlytics;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TrashAdapter extends AbstractExpandableItemAdapter<RecyclerView.ViewHolder, RecyclerView.ViewHolder> {

    /**
     * List order is display order; every group position used by the adapter and by the checkbox
     * tags is an index into this list.
     */
    public final List<GroupItem> groups = new ArrayList<>();
    /**
     * Holds one child list per group, in the constructor's group order.
     */
    public final LinkedHashMap<GroupItem, List<ChildItem>> childrenByGroup;
    /**
     * Gates expanding and collapsing: while false, onCheckCanExpandOrCollapseGroup refuses every
     * group tap.
     */
    public boolean swipeEnabled;
    /**
     * While true, every checkbox rebound by the adapter is made non-clickable.
     */
    public boolean selectionLocked;

    /**
     * Called after each user change to a child or group check.
     */
    public SelectionListener listener;

    private final ImageLoader imageLoader;
    /**
     * One builder is reused for every icon URI, and its scheme is set again before each build.
     */
    private final Uri.Builder appIconUriBuilder = new Uri.Builder();
    private final Uri.Builder fileUriBuilder = new Uri.Builder();
    private final RecyclerViewExpandableItemManager expandableManager;

    /**
     * Handles taps on a child checkbox. It reads the row position from the tag, flips the stored
     * selection, and then recomputes the group's check state from scratch.
     */
    private final CompoundButton.OnCheckedChangeListener childCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!updating) {
                // The tag is written as "group;child" in onBindChildViewHolder, for example "2;5"
                // means group 2, child 5.
                final String[] s = buttonView.getTag().toString().split(";");
                final int groupPos = Integer.parseInt(s[0]);
                final int pos = Integer.parseInt(s[1]);

                ChildItem child = childrenByGroup.get(groups.get(groupPos)).get(pos);
                // Flips the stored flag instead of reading isChecked. This works because binding
                // always sets the box to child.selected with the listener detached.
                child.selected = !child.selected;

                listener.onSelectionChanged();

                // Sums the sizes of every selected child, so the result does not depend on what
                // was selected before.
                long selectedSize = 0;
                final GroupItem group = groups.get(groupPos);
                for (final ChildItem childItem : childrenByGroup.get(group)) {
                    if (childItem.selected) {
                        selectedSize += childItem.item.size;
                    }
                }
                // 0 means all selected, 1 none, 2 partial. Example: total 300, children of 100 and
                // 200, only the first selected gives 100 and state 2. An empty group of total 0
                // ends in state 0.
                if (selectedSize == group.totalSize) {
                    group.checkState = 0;
                } else if (selectedSize == 0) {
                    group.checkState = 1;
                } else {
                    group.checkState = 2;
                }
                group.selectedSize = selectedSize;
                // Rebinds the group row so its selected size and checkbox show the new values.
                expandableManager.notifyGroupItemChanged(groupPos);
            }
        }
    };

    /**
     * The state argument is ignored. The next state comes from the group's stored checkState.
     */
    private final ThreeStateCheckBox.OnStateChangeListener groupCheckListener = new ThreeStateCheckBox.OnStateChangeListener() {
        @Override
        public final void onStateChanged(ThreeStateCheckBox view, int state) {
            if (!updating) {
                final int groupPos = (Integer) view.getTag();
                final GroupItem group = groups.get(groupPos);
                // Transitions are all (0) to none (1), none to all, and partial (2) to none.
                switch (group.checkState) {
                    case 0:
                        group.checkState = 1;
                        break;
                    case 1:
                        group.checkState = 0;
                        break;
                    case 2:
                        group.checkState = 1;
                        break;
                }
                // Every child follows the group: selected only when the group is now fully
                // checked.
                for (final ChildItem child : childrenByGroup.get(group)) {
                    child.selected = (group.checkState == 0);
                }
                // A full refresh, so child rows that are already visible rebind their checkboxes.
                notifyDataSetChanged();
                listener.onSelectionChanged();

                // The group's check is all or nothing, so the selected size is the whole total or
                // zero.
                group.selectedSize = (group.checkState == 0) ? group.totalSize : 0;
                expandableManager.notifyGroupItemChanged(groupPos);
            }
        }
    };

    /**
     * The five groups are fixed. The third constructor argument is the sortOrder, which serves as
     * the stable group id, so it stays the same when list positions shift, e.g. BIG_FILES is at
     * position 2 with id 4.
     */
    public TrashAdapter(final Context context, final RecyclerViewExpandableItemManager expandableManager) {
        groups.add(new GroupItem(TrashCategory.CACHE, context.getString(R.string.category_cache), 0));
        groups.add(new GroupItem(TrashCategory.RAM, context.getString(R.string.category_memory), 1));
        groups.add(new GroupItem(TrashCategory.BIG_FILES, context.getString(R.string.category_big_files), 4));
        groups.add(new GroupItem(TrashCategory.UNUSED_APKS, context.getString(R.string.category_unused_apks), 2));
        groups.add(new GroupItem(TrashCategory.SYSTEM_TRASH, context.getString(R.string.category_sys_trash), 3));

        // Has to run after the groups are added, so each group gets its own empty child list.
        childrenByGroup = new LinkedHashMap<>(groups.size());
        for (final GroupItem group : groups) {
            childrenByGroup.put(group, new ArrayList<ChildItem>());
        }

        // Stable ids come from GroupItem.sortOrder and ChildItem.index. These must be unique
        // within their scope for the RecyclerView animations to match rows.
        setHasStableIds(true);
        imageLoader = ImageLoader.getInstance();
        this.expandableManager = expandableManager;
        fileUriBuilder.scheme("file");
    }

    @Override
    public final int getGroupCount() {
        return groups.size();
    }

    @Override
    public final int getChildCount(final int groupPosition) {
        return childrenByGroup.get(groups.get(groupPosition)).size();
    }

    @Override
    public final long getGroupId(final int groupPosition) {
        return groups.get(groupPosition).sortOrder;
    }

    @Override
    public final long getChildId(final int groupPosition, final int childPosition) {
        return childrenByGroup.get(groups.get(groupPosition)).get(childPosition).index;
    }

    /**
     * UNUSED_APKS children use view type 2, and every other category uses 1.
     * onCreateChildViewHolder chooses its layout from the same values.
     */
    @Override
    public final int getChildItemViewType(final int groupPosition, final int childPosition) {
        final TrashCategory category = groups.get(groupPosition).category;
        switch (category) {
            case UNUSED_APKS:
                return 2;
        }
        return 1;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateGroupViewHolder(final ViewGroup parent, final int viewType) {
        final LayoutInflater li = LayoutInflater.from(parent.getContext());
        return new GroupViewHolder(li.inflate(R.layout.item_trash_group, parent, false));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateChildViewHolder(final ViewGroup parent, final int viewType) {
        final LayoutInflater li = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 2:
                return new UnusedApkViewHolder(li.inflate(R.layout.item_trash_unused_apk, parent, false));
        }
        return new ChildViewHolder(li.inflate(R.layout.item_trash, parent, false));
    }

    @Override
    public final void onBindGroupViewHolder(final RecyclerView.ViewHolder holder, final int groupPosition, final int viewType) {
        final GroupViewHolder groupVH = (GroupViewHolder) holder;
        final GroupItem group = groups.get(groupPosition);

        groupVH.groupName.setText(group.title);

        // The spinner is started only when its view has no animation, so a rebind does not
        // restart it. Spinner and checkbox visibility follow the finished flag on every bind.
        if (!group.finished) {
            // A rebind while scanning does not restart the spinner, because it starts only when
            // the view has no animation.
            if (groupVH.trashProgress.getAnimation() == null) {
                groupVH.trashProgress.startAnimation(AnimationUtils.loadAnimation(groupVH.itemView.getContext(), R.anim.rotate));
            }
            groupVH.trashProgress.setVisibility(View.VISIBLE);
            groupVH.trashCleanMark.setVisibility(View.GONE);
        } else {
            groupVH.trashProgress.clearAnimation();
            groupVH.trashProgress.setVisibility(View.GONE);
            groupVH.trashCleanMark.setVisibility(View.VISIBLE);
        }

        // The listener is detached before setState, so restoring the stored state does not count
        // as a user tap. The tag holds the group position as an Integer, and the listener reads it
        // back.
        groupVH.trashCleanMark.setOnCheckedChangeListener(null);
        groupVH.trashCleanMark.setState(group.checkState);
        groupVH.trashCleanMark.setTag(groupPosition);
        groupVH.trashCleanMark.setOnCheckedChangeListener(groupCheckListener);
        groupVH.trashCleanMark.setClickable(!selectionLocked);

        groupVH.trashSize.setText(SizeFormatter.toFormattedSize(groupVH.itemView.getContext(), group.totalSize).toString());
        groupVH.trashSizeSelected.setText(SizeFormatter.toFormattedSize(groupVH.itemView.getContext(), group.selectedSize).toString());
    }

    @Override
    public final void onBindChildViewHolder(final RecyclerView.ViewHolder holder, final int groupPosition, final int childPosition, final int viewType) {
        final ChildViewHolder childVH = (ChildViewHolder) holder;
        final GroupItem group = groups.get(groupPosition);
        final TrashCategory category = group.category;
        final ChildItem child = childrenByGroup.get(group).get(childPosition);
        final TrashItem item = child.item;

        childVH.itemName.setText(item.getName());
        childVH.trashSize.setText(SizeFormatter.toFormattedSize(childVH.itemView.getContext(), item.size).toString());

        // Uses the same detach-then-reattach order as the group row, so setChecked during binding
        // never toggles the selection.
        childVH.trashCleanMark.setOnCheckedChangeListener(null);
        childVH.trashCleanMark.setChecked(child.selected);
        childVH.trashCleanMark.setTag(groupPosition + ";" + childPosition);
        childVH.trashCleanMark.setOnCheckedChangeListener(childCheckListener);
        childVH.trashCleanMark.setClickable(!selectionLocked);

        // Recycled holders keep their old icon and any pending load. For that reason each branch
        // either starts a new load, or cancels the pending one before setting a fixed resource.
        switch (category) {
            case CACHE: {
                Context context = childVH.itemView.getContext();
                ExternalCacheSearchModule.ExternalCacheTrashItem cacheItem = (ExternalCacheSearchModule.ExternalCacheTrashItem) item;
                TrashCategory cat = cacheItem.category;
                // Within CACHE, an item's own category chooses the icon. EXTERNAL_CACHE loads the
                // app icon by package name, APP_INFO_CACHE shows the generic icon, and any other
                // category leaves the icon as it was.
                if (cat.equals(TrashCategory.EXTERNAL_CACHE)) {
                    imageLoader.displayImage(appIconUriBuilder.scheme("app_icon").authority(cacheItem.packageName).build().toString(), childVH.trashIcon);
                } else if (cat.equals(TrashCategory.APP_INFO_CACHE)) {
                    imageLoader.cancelDisplayTask(childVH.trashIcon);
                    childVH.trashIcon.setImageResource(R.drawable.ic_android);
                }
            }
            break;
            case RAM:
                final MemoryTrashSearchModule.MemoryTrashItem memoryItem = (MemoryTrashSearchModule.MemoryTrashItem) item;
                // A process can list several packages, and its icon comes from the first one.
                imageLoader.displayImage(appIconUriBuilder.scheme("app_icon").authority(memoryItem.process.packages.get(0)).build().toString(),
                        childVH.trashIcon);
                break;
            case SYSTEM_TRASH:
                imageLoader.cancelDisplayTask(childVH.trashIcon);
                childVH.trashIcon.setImageResource(R.drawable.ic_android);
                break;
            case UNUSED_APKS: {
                // This cast holds because getChildItemViewType returns 2 for UNUSED_APKS, which
                // makes onCreateChildViewHolder build an UnusedApkViewHolder.
                final UnusedApkViewHolder untilVH = (UnusedApkViewHolder) childVH;
                final Context context = untilVH.itemView.getContext();
                final UnusedApkTrashItem untilItem = (UnusedApkTrashItem) item;
                untilVH.installedStatus.setText(context.getString(untilItem.installed ? R.string.installed : R.string.uninstalled));
                untilVH.versionName.setText(untilItem.versionName);
                // The APK file's absolute path becomes the authority of an apk_icon URI for the
                // image loader.
                imageLoader.displayImage(appIconUriBuilder.scheme("apk_icon").authority(untilItem.file.getAbsolutePath()).build().toString(), untilVH.trashIcon);
            }
            break;
            case BIG_FILES: {
                BigFilesSearchModule.BigFileTrashItem item1 = (BigFilesSearchModule.BigFileTrashItem) item;
                imageLoader.cancelDisplayTask(childVH.trashIcon);
                childVH.trashIcon.setImageResource(item1.category2.iconRes);
            }
            break;
        }
    }

    /**
     * Allows expanding or collapsing only when the tap falls outside the group checkbox. The hit
     * test uses the box's layout bounds shifted by its rounded translation. Example: left 600,
     * right 660, translationX 10.4 rounds to 10, so x from 610 to 670 counts as the box.
     */
    @Override
    public final boolean onCheckCanExpandOrCollapseGroup(final RecyclerView.ViewHolder holder, final int groupPosition, final int x, final int y, final boolean expand) {
        final GroupViewHolder groupVH = (GroupViewHolder) holder;
        final View checkBoxView = groupVH.trashCleanMark;
        final int translationX = (int) (ViewCompat.getTranslationX(checkBoxView) + 0.5f);
        final int translationY = (int) (ViewCompat.getTranslationY(checkBoxView) + 0.5f);
        final int offsetX = translationX + checkBoxView.getLeft();
        final int offsetY = translationY + checkBoxView.getTop();
        final boolean onCheckBox = x >= offsetX && x <= (translationX + checkBoxView.getRight()) &&
                y >= offsetY && y <= (translationY + checkBoxView.getBottom());
        final boolean canExpandOrCollapse = !onCheckBox && swipeEnabled;
        if (canExpandOrCollapse) {
            // Records the expanded state, which RemovalTask later uses to choose removing row by
            // row or the whole group at once.
            groups.get(groupPosition).checked = expand;
        }
        return canExpandOrCollapse;
    }

    /**
     * Removes cleaned items from the list one step per run and reschedules itself until its map is
     * empty. It holds the adapter weakly, so a pending run stops once the adapter is gone. It
     * empties the given map as it works, and it posts BoostStartEvent as soon as it is
     * constructed.
     */
    public static final class RemovalTask implements Runnable {

        private final WeakReference<TrashAdapter> adapterRef;
        private final Map<TrashCategory, List<TrashItem>> itemsByCategory;
        /**
         * A reusable lookup key, since ChildItem equality depends only on its item.
         */
        private final ChildItem probe = new ChildItem();

        public RemovalTask(final TrashAdapter adapter, final Map<TrashCategory, List<TrashItem>> itemsByCategory) {
            this.adapterRef = new WeakReference<>(adapter);
            this.itemsByCategory = itemsByCategory;
            EventBusHolder.getInstance().post(new BoostStartEvent());
        }

        @Override
        public final void run() {
            final TrashAdapter adapter = adapterRef.get();
            if (adapter != null) {
                // All cleared
                if (itemsByCategory.isEmpty()) {
                    try {
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                    }
                    adapter.updating = false;
                    EventBusHolder.getInstance().post(new ClearCacheEvent());
                    return;
                }
                final RecyclerViewExpandableItemManager eim = adapter.expandableManager;
                final LinkedHashMap<GroupItem, List<ChildItem>> childrenByGroup = adapter.childrenByGroup;
                final List<GroupItem> groups = adapter.groups;
                // Matches the real group through GroupItem.equals, which compares only the
                // category.
                final GroupItem groupProbe = new GroupItem();
                final Iterator<TrashCategory> categories = itemsByCategory.keySet().iterator();

                // Each run handles one step for the first remaining category, then reschedules itself
                remove:
                if (categories.hasNext()) {
                    final TrashCategory category = categories.next();
                    groupProbe.category = category;
                    final int groupIndex = groups.indexOf(groupProbe);
                    if (groupIndex != -1) {
                        final GroupItem group = groups.get(groupIndex);
                        final List<ChildItem> children = childrenByGroup.get(group);
                        // Removes the whole group when the category's list is empty or the group
                        // is not expanded. An expanded group loses one visible child per run
                        // instead.
                        final boolean rmAll = itemsByCategory.get(category).size() == 0 || !group.checked;
                        if (!rmAll) {
                            final List<TrashItem> trashItems = itemsByCategory.get(category);
                            // Remove single child
                            for (final TrashItem item : trashItems) {
                                probe.item = item;
                                final int childIndex = children.indexOf(probe);
                                if (childIndex != -1) {
                                    children.remove(childIndex);
                                    trashItems.remove(item);
                                    try {
                                        eim.notifyChildItemRemoved(groupIndex, childIndex);
                                    } catch (Exception e) {
                                        Crashlytics.logException(e);
                                    }
                                    // Reports the size of the one item just removed.
                                    EventBusHolder.getInstance().post(new TimestampEvent(probe.item.size));
                                    break remove;
                                }
                            }
                        } else {
                            // Remove entire group
                            final List<TrashItem> removed = itemsByCategory.remove(category);
                            groups.remove(group);
                            final List children1 = childrenByGroup.remove(group);
                            try {
                                eim.notifyGroupItemRemoved(groupIndex);
                            } catch (Exception e) {
                                Crashlytics.logException(e);
                            }
                            long size = 0;
                            for (TrashItem item : removed) {
                                size += item.size;
                            }
                            EventBusHolder.getInstance().post(new TimestampEvent(size));
                            break remove;
                        }
                    }
                }

                // Runs again 350 ms after each step, including the step that empties the map, so
                // the final branch above runs on the next call.
                adapter.handler.postDelayed(this, 350);
            }
        }
    }

    /**
     * Equality and hashCode use only the category. That lets a probe with just a category find the
     * real group in the list or as a map key.
     */
    public final static class GroupItem {
        public TrashCategory category;
        String title;
        public boolean finished;
        /**
         * Set by onCheckCanExpandOrCollapseGroup, and true while the group is expanded.
         */
        boolean checked = false;
        /**
         * 0 all children selected, 1 none, 2 some. New groups start at 1.
         */
        public int checkState;
        public long totalSize;
        public long selectedSize;
        /**
         * Returned by getGroupId as the stable id.
         */
        int sortOrder;

        /**
         * Used by RemovalTask as a lookup probe, with only the category filled in.
         */
        public GroupItem() {
        }

        /**
         * Leaves sortOrder at 0, so groups built this way share the same group id.
         */
        public GroupItem(final TrashCategory category, final String title) {
            this.category = category;
            this.title = title;
            checkState = 1;
        }

        public GroupItem(final TrashCategory category, final String title, final int sortOrder) {
            this.category = category;
            this.title = title;
            checkState = 1;
            this.sortOrder = sortOrder;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            final GroupItem groupItem = (GroupItem) o;
            return category == groupItem.category;
        }

        @Override
        public final int hashCode() {
            return category.hashCode();
        }
    }

    /**
     * new Handler() binds to the looper of the thread that builds the adapter, and RemovalTask
     * reschedules itself on it.
     */
    public final Handler handler = new Handler();
    /**
     * While true, both checkbox listeners ignore events. RemovalTask sets it back to false when it
     * finishes.
     */
    public boolean updating;

    /**
     * Equality uses only the wrapped item, so RemovalTask can find a child from a TrashItem alone.
     * index is the stable child id.
     */
    public final static class ChildItem {
        public TrashItem item;
        public boolean selected;
        int index;

        public ChildItem(TrashItem item, int index) {
            this.item = item;
            this.index = index;
        }

        /**
         * Used as RemovalTask's probe. Its item is set before every comparison, because equals and
         * hashCode dereference it.
         */
        public ChildItem() {
            this.item = null;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            final ChildItem childItem = (ChildItem) o;
            return item.equals(childItem.item);
        }

        @Override
        public final int hashCode() {
            return item.hashCode();
        }
    }

    /**
     * ButterKnife.inject fills the annotated fields through the matching injector, so the fields
     * are ready as soon as the constructor returns.
     */
    public static class GroupViewHolder extends AbstractExpandableItemViewHolder {

        @InjectView(R.id.container)
        ViewGroup container;
        @InjectView(R.id.tv_trash_size)
        TextView trashSize;
        @InjectView(R.id.tv_trash_size_selected)
        TextView trashSizeSelected;
        @InjectView(R.id.tv_trash_group_name)
        TextView groupName;
        @InjectView(R.id.iv_trash_progress)
        ImageView trashProgress;
        @InjectView(R.id.cb_clean_mark)
        ThreeStateCheckBox trashCleanMark;

        public GroupViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    public static class ChildViewHolder extends AbstractExpandableItemViewHolder {

        @InjectView(R.id.container)
        ViewGroup container;
        @InjectView(R.id.tv_trash_item_name)
        TextView itemName;
        @InjectView(R.id.tv_trash_size)
        TextView trashSize;
        @InjectView(R.id.cb_clean_mark)
        AppCompatCheckBox trashCleanMark;
        @InjectView(R.id.iv_app_icon)
        ImageView trashIcon;

        public ChildViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * A child row with two extra text views for an APK's version and installed status. Every bind
     * path writes both fields.
     */
    public static class UnusedApkViewHolder extends ChildViewHolder {
        @InjectView(R.id.tv_version_value)
        TextView versionName;
        @InjectView(R.id.tv_installed_status)
        TextView installedStatus;

        public UnusedApkViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Notified after each user selection change, with no arguments. The receiver reads the
     * adapter's state itself.
     */
    public interface SelectionListener {
        void onSelectionChanged();
    }
}
