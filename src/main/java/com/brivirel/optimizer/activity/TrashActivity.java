/*
 * The activity reads one storage summary at creation, shows the used and free figures, and
 * animates the indicator up to the used percent. It then wraps TrashAdapter in an expandable item
 * manager and starts a TrashCleaner scan, with itself as listener. Each onSearchResult call fills
 * one adapter group, and onSelectionChanged recomputes the clean button after every change.
 * clean() hands the ticked items to the cleaner and posts a removal task. The event bus,
 * registered only between onStart and onStop, then feeds freedBytes and lastPercent until a
 * ClearCacheEvent saves the outcome.
 */
package com.brivirel.optimizer.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.adapter.TrashAdapter;
import com.brivirel.optimizer.clean.StorageUtils;
import com.brivirel.optimizer.clean.TrashCategory;
import com.brivirel.optimizer.clean.TrashCleaner;
import com.brivirel.optimizer.clean.TrashItem;
import com.brivirel.optimizer.clean.TrashSearchResult;
import com.brivirel.optimizer.database.CleanEventDaoImpl;
import com.brivirel.optimizer.eventbus.ClearCacheEvent;
import com.brivirel.optimizer.eventbus.EventBusHolder;
import com.brivirel.optimizer.eventbus.TimestampEvent;
import com.brivirel.optimizer.model.CleanEvent;
import com.brivirel.optimizer.util.AnimationHelper;
import com.brivirel.optimizer.util.SizeFormatter;
import com.brivirel.optimizer.view.IndicatorView;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Storage screen: shows used and free storage, scans the trash into the expandable groups of
 * TrashAdapter and deletes what is ticked, moving the figures as the freed sizes come in.
 */
public class TrashActivity extends BaseActivity3 implements TrashCleaner.TrashResultListener, TrashAdapter.SelectionListener {

    @InjectView(R.id.ram_used)
    TextView mSpaceUsed;
    @InjectView(R.id.ram_used_unit)
    TextView mSpaceUsedUnit;
    @InjectView(R.id.ram_available)
    TextView mSpaceAvailable;
    @InjectView(R.id.ram_available_unit)
    TextView mSpaceAvailableUnit;
    @InjectView(R.id.ram_usage_percent)
    TextView mSpaceUsagePercent;
    @InjectView(R.id.percent_symbol)
    TextView mPercentSymbol;
    @InjectView(R.id.health_indicator_view)
    IndicatorView mHealthIndicatorView;
    @InjectView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @InjectView(R.id.clean_button)
    Button mCleanButton;
    @InjectView(R.id.appbar_layout)
    AppBarLayout mAppBarLayout;
    @InjectViews({R.id.ram_used_label, R.id.ram_available_label, R.id.percent_symbol})
    List<TextView> mLabels;

    private TrashCleaner trashCleaner;
    private TrashAdapter adapter;
    private RecyclerViewExpandableItemManager expandableManager;
    private StorageUtils.StorageSummary summary;
    /**
     * Running total of every TimestampEvent value; showSpace subtracts it from used bytes and adds
     * it to free bytes of the fixed summary.
     */
    private long freedBytes;
    /**
     * Percent currently on screen; each update animates from here and then overwrites it.
     */
    private int lastPercent;
    /**
     * Counts every onSearchResult call, null results included; reaching 5 completes the scan and
     * is required before the clean button can enable.
     */
    private int resultCount;
    /**
     * Grows across all groups and results, so each ChildItem created by this activity gets a
     * distinct index.
     */
    private int childIndex;

    /**
     * The fragment gets request code 1 back in onActivityResult.
     */
    public static void startForResult(Fragment fragment) {
        // The calling fragment receives request code 1, and RESULT_OK once a ClearCacheEvent
        // arrives.
        fragment.startActivityForResult(new Intent(fragment.getActivity(), TrashActivity.class), 1);
    }

    /**
     * With stack false NEW_TASK is set, so a widget or a service may start the screen.
     */
    public static void launchWithFlag(Context context, boolean stack) {
        Intent intent = new Intent(context, TrashActivity.class);
        if (!stack) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trash);
        ButterKnife.inject(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_activity_trash);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The summary is read only here; every later figure is this snapshot adjusted by
        // freedBytes, not a fresh reading.
        summary = StorageUtils.summarize(this);
        // Set before showSpace because showSpace writes lastPercent into the percent text.
        lastPercent = summary.usedPercent;
        showSpace(0);
        animatePercent(0, lastPercent);

        // Null means no saved expansion state is restored.
        expandableManager = new RecyclerViewExpandableItemManager(null);
        adapter = new TrashAdapter(this, expandableManager);
        // Set before any result arrives so ticking rows reaches onSelectionChanged.
        adapter.listener = this;
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // TrashAdapter swaps a group's spinner for its check box in one bind only: a change
        // animation would bind a fresh holder, so group changes rebind the holder in place.
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The RecyclerView holds the manager's wrapper, not TrashAdapter itself; notifications on
        // adapter go through it.
        mRecyclerView.setAdapter(expandableManager.createWrappedAdapter(adapter));
        expandableManager.attachRecyclerView(mRecyclerView);
        // With no children and resultCount at 0, this shows a zero size and leaves the button
        // disabled.
        onSelectionChanged();

        // The cleaner starts only after the adapter and groups exist, so any result it reports has
        // a group to fill.
        trashCleaner = new TrashCleaner(this);
        trashCleaner.addListener(this);
        trashCleaner.startCleaning(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_settings_common, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass result is discarded; handleMenuItem decides what is returned.
        super.onOptionsItemSelected(item);
        return handleMenuItem(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The onEvent methods receive events only while the activity is started.
        EventBusHolder.getInstance().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBusHolder.getInstance().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // Cancels the cleaner before the manager is released, so the scan is stopped before the
        // list it fills is torn down.
        trashCleaner.cancel();
        expandableManager.release();
        super.onDestroy();
    }

    /**
     * Five results end the scan, a failed module's null included. The external cache result of
     * the failure path belongs to the cache group; unused APKs, cache and system trash start
     * ticked, big files and memory do not.
     */
    @Override
    public void onSearchResult(TrashSearchResult result) {
        // Counted before the null check, so a failed module still moves the scan toward
        // completion.
        resultCount++;
        if (result != null) {
            TrashCategory category = result.category == TrashCategory.EXTERNAL_CACHE ? TrashCategory.CACHE : result.category;
            for (TrashAdapter.GroupItem group : adapter.groups) {
                if (group.category == category) {
                    boolean selected = category != TrashCategory.BIG_FILES && category != TrashCategory.RAM;
                    List<TrashAdapter.ChildItem> children = adapter.childrenByGroup.get(group);
                    for (TrashItem item : result.items) {
                        // The child list of the matched group grows; its items come from
                        // result.items in order.
                        TrashAdapter.ChildItem child = new TrashAdapter.ChildItem(item, childIndex++);
                        child.selected = selected;
                        children.add(child);
                    }
                    // Ticked groups start with their whole size selected and checkState 0;
                    // unticked ones with 0 bytes and checkState 1.
                    group.totalSize = result.totalSize;
                    group.selectedSize = selected ? result.totalSize : 0;
                    group.checkState = selected ? 0 : 1;
                    group.finished = true;
                }
            }
        }
        // On the fifth result, groups that never got one, such as the category of a null result,
        // are also marked finished, and swiping is allowed.
        if (resultCount == 5) {
            for (TrashAdapter.GroupItem group : adapter.groups) {
                group.finished = true;
            }
            adapter.swipeEnabled = true;
        }
        // Called on the inner adapter after every result, so rows and spinners update as each
        // module reports.
        adapter.notifyDataSetChanged();
        onSelectionChanged();
    }

    @Override
    public void onSelectionChanged() {
        // Sums ticked children over all groups; e.g. ticked items of 3 MB and 2 MB give 5 MB for
        // the label.
        long selectedSize = 0;
        for (TrashAdapter.GroupItem group : adapter.groups) {
            for (TrashAdapter.ChildItem child : adapter.childrenByGroup.get(group)) {
                if (child.selected) {
                    selectedSize += child.item.size;
                }
            }
        }
        mCleanButton.setText(getString(R.string.trash_clean_selected, SizeFormatter.toFormattedSize(this, selectedSize).toString()));
        // Enabled only when the scan is complete, something is ticked and no removal is running.
        mCleanButton.setEnabled(resultCount >= 5 && selectedSize > 0 && !adapter.updating);
    }

    /**
     * Deletes the ticked items in the background and removes their rows one by one; the removal
     * consumes its map, so the cleaner gets a copy.
     */
    public void clean() {
        // Category to ticked items, in group order; groups with nothing ticked are left out.
        LinkedHashMap<TrashCategory, List<TrashItem>> selected = new LinkedHashMap<>();
        for (TrashAdapter.GroupItem group : adapter.groups) {
            List<TrashItem> items = new ArrayList<>();
            for (TrashAdapter.ChildItem child : adapter.childrenByGroup.get(group)) {
                if (child.selected) {
                    items.add(child.item);
                }
            }
            if (!items.isEmpty()) {
                selected.put(group.category, items);
            }
        }
        // Nothing happens when nothing is ticked or a removal is already under way.
        if (selected.isEmpty() || adapter.updating) {
            return;
        }
        LinkedHashMap<TrashCategory, List<TrashItem>> toDelete = new LinkedHashMap<>();
        for (Map.Entry<TrashCategory, List<TrashItem>> entry : selected.entrySet()) {
            toDelete.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        trashCleaner.deleteTrash(toDelete);
        // Locks the adapter for the removal: updating keeps onSelectionChanged from re-enabling
        // the button, and selection and swipe are blocked.
        adapter.updating = true;
        adapter.selectionLocked = true;
        adapter.swipeEnabled = false;
        mCleanButton.setEnabled(false);
        // Posted, so the row removal starts on the handler's thread after clean() returns, using
        // the original map.
        adapter.handler.post(new TrashAdapter.RemovalTask(adapter, selected));
    }

    public void onEvent(TimestampEvent event) {
        freedBytes += event.value;
        // Shows the new used and free sizes but still the old percent, which animateText starts
        // from.
        showSpace(freedBytes);
        // Float division truncated to int: 30 GB used, 2 GB freed, 64 GB total gives 100 × 28 / 64
        // = 43.75, shown as 43.
        int percent = (int) (100 * (summary.usedBytes - freedBytes) / (float) summary.totalBytes);
        AnimationHelper.animateText(mSpaceUsagePercent, lastPercent, percent, 75);
        animatePercent(lastPercent, percent);
        // Stored so the next event animates on from this value.
        lastPercent = percent;
    }

    public void onEvent(ClearCacheEvent event) {
        // Records the total freed bytes and the final percent of this run.
        new CleanEventDaoImpl().save(new CleanEvent(CleanEvent.TRASH, freedBytes, new Date(), lastPercent));
        setResult(RESULT_OK);
        mCleanButton.setText(getString(R.string.trash_cleaned, SizeFormatter.toFormattedSize(this, freedBytes).toString()));
        mCleanButton.setEnabled(false);
    }

    private void showSpace(long freed) {
        // Used shrinks and free grows by the same amount, so their sum stays the summary's.
        SizeFormatter.FormattedSize used = SizeFormatter.toFormattedSize(this, summary.usedBytes - freed);
        mSpaceUsed.setText(used.text);
        mSpaceUsedUnit.setText(used.unitName);
        SizeFormatter.FormattedSize available = SizeFormatter.toFormattedSize(this, summary.freeBytes + freed);
        mSpaceAvailable.setText(available.text);
        mSpaceAvailableUnit.setText(available.unitName);
        mSpaceUsagePercent.setText(String.valueOf(lastPercent));
    }

    private void animatePercent(int from, int to) {
        // ObjectAnimator drives the "percent" property through IndicatorView's setPercent(int),
        // linearly over 500 ms.
        ObjectAnimator animator = ObjectAnimator.ofInt(mHealthIndicatorView, "percent", from, to);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(500);
        animator.start();
    }
}
