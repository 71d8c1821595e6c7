/*
 * Shows the device's apps in a name-sorted list, optionally with native ads mixed in, and lets the
 * user uninstall an app or open its system info page. onCreate fixes the ad choice and creates the
 * scanner and the package tracker. onViewCreated binds the views and either loads app sizes at
 * once or waits for a PauseEvent that marks the end of the initial scan. SizeEvents from list rows
 * start an uninstall or open the info page. On return from the info page, a storage-flag recheck
 * updates the row. Event positions count ad slots, so they are mapped through the ad adapter
 * whenever ads are shown.
 */
package com.brivirel.optimizer.fragment;

import bolts.Continuation;
import bolts.Task;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.ads.mopub.MoPubRendererRegistrar;
import com.brivirel.optimizer.adapter.AllAppsAdapter;
import com.brivirel.optimizer.appmanager.AppItem2;
import com.brivirel.optimizer.appmanager.AppScanner;
import com.brivirel.optimizer.eventbus.EventBusHolder;
import com.brivirel.optimizer.eventbus.PauseEvent;
import com.brivirel.optimizer.eventbus.SizeEvent;
import com.brivirel.optimizer.settings.AppPreferences;
import com.brivirel.optimizer.util.AppInfoIntents;
import com.brivirel.optimizer.util.DeviceUtils;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.mopub.nativeads.ExtendedMoPubRecyclerAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

import timber.log.Timber;

public class AppManagerFragment extends Fragment {


    @InjectView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @InjectView(R.id.progress1)
    CircleProgressBar mCircleProgressBar;

    private ExtendedMoPubRecyclerAdapter moPubAdapter;
    private AllAppsAdapter appsAdapter;
    private AppScanner appManager;
    private PackageChangeTracker appListLoader;

    /**
     * Kept from the last SizeEvent so that onActivityResult knows which app and row the info page
     * was opened for.
     */
    private SizeEvent selectedEvent;
    private AppItem2 selectedApp;

    /**
     * True once ad removal is purchased. The list then uses appsAdapter directly, no ads load, and
     * positions need no mapping.
     */
    private boolean useDirectAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useDirectAdapter = AppPreferences.getInstance().isAdsRemovePurchased();
        appManager = new AppScanner(getActivity());
        appListLoader = new PackageChangeTracker(appManager.isExternalStorageUsable());
        // appListener is a field initializer, so it is already set when onCreate runs.
        appListLoader.listener = appListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_app_manager, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers for PauseEvent and SizeEvent delivery. onDestroyView undoes this.
        EventBusHolder.getInstance().register(this);
        // Must come before mRecyclerView is used on the next lines.
        ButterKnife.inject(this, view);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(llm);
        appsAdapter = new AllAppsAdapter(appManager);

        // The ad adapter wraps appsAdapter even when it will not be displayed, so onDestroyView
        // can always call destroy on it.
        moPubAdapter = new ExtendedMoPubRecyclerAdapter(getActivity(), appsAdapter);
        final boolean tablet = !DeviceUtils.isSmallOrNormalScreen();
        new MoPubRendererRegistrar();
        // Tablets get the BIG ad layout, phones the SMALL one.
        MoPubRendererRegistrar.registerRenderers(moPubAdapter, tablet ? MoPubRendererRegistrar.AdLayoutType.BIG : MoPubRendererRegistrar.AdLayoutType.SMALL);

        mRecyclerView.setAdapter(useDirectAdapter ? appsAdapter : moPubAdapter);
        if (!useDirectAdapter) {
            // The ad unit id follows screen size, and ads are requested only when the ad adapter
            // is the one displayed.
            String adUnitId = tablet ? "YOUR_MOPUB_TABLET_AD_UNIT_ID" : "YOUR_MOPUB_PHONE_AD_UNIT_ID";
            moPubAdapter.loadAds(adUnitId);
        }

        // If the initial non-system scan has not finished, loading is deferred to
        // onEventMainThread.
        if (AppPreferences.getInstance().isNonSystemAppScanEnd()) {
            loadApps();
        } else {
            Timber.d("InitialNonSystemAppScan NOT ENDED");
        }
    }

    /**
     * Three chained steps: loadAppSizes runs in the background, the result is sorted by name
     * ignoring case, then the UI thread installs the list and hides the progress bar. For example,
     * Camera, alarm and Maps sort to alarm, Camera, Maps. A faulted or cancelled scan yields null,
     * so the list is left as it was but the progress bar is still hidden.
     */
    private void loadApps() {
        // The size scan runs on the Bolts background executor.
        Task.callInBackground(new Callable() {
            @Override
            public Object call() {
                return appManager.loadAppSizes(getActivity());
            }
        }).continueWith(new Continuation() {
            @Override
            public Object then(Task task) {
                List<AppItem2> res = null;
                if (task.isCompleted())
                    if (!task.isCancelled()) {
                        if (task.getResult() != null) {
                            res = (List<AppItem2>) task.getResult();
                            Collections.sort(res, new Comparator<AppItem2>() {
                                @Override
                                public int compare(AppItem2 eventLeft, AppItem2 eventRight) {
                                    return eventLeft.appName.compareToIgnoreCase(eventRight.appName);
                                }
                            });
                        }
                    }
                return res;
            }
        }).continueWith(new Continuation<List<AppItem2>, Object>() {
            @Override
            public Object then(Task<List<AppItem2>> task) {
                if (task.isCompleted())
                    if (!task.isCancelled()) {
                        if (task.getResult() != null) {
                            appsAdapter.apps = task.getResult();
                            appsAdapter.notifyDataSetChanged();
                        }
                    }
                mCircleProgressBar.setVisibility(View.GONE);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR, null);
    }

    /**
     * Starts the size load that onViewCreated deferred when the initial scan had not yet ended.
     */
    public void onEventMainThread(PauseEvent pausePlay) {
        Timber.d("InitialNonSystemAppScanEnd");
        loadApps();
    }

    @Override
    public void onDestroyView() {
        // The ad adapter is released with the view, and a fresh one is built in the next
        // onViewCreated.
        moPubAdapter.destroy();
        if (mRecyclerView != null) {
            mRecyclerView.setItemAnimator(null);
            mRecyclerView.setAdapter(null);
            mRecyclerView = null;
        }
        super.onDestroyView();
        // Nulls the injected fields. The event bus is then left, so no event reaches a fragment
        // without views.
        ButterKnife.reset(this);
        EventBusHolder.getInstance().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHolder.getInstance().unregister(appListLoader);
    }

    /**
     * sizeEvent.first picks the action: 1 opens the uninstall dialog, and any other value opens
     * the app info page. The 113 request code is what onActivityResult checks for. For example,
     * with one ad slot above the row, displayed position 5 maps to list index 4.
     */
    public void onEvent(SizeEvent sizeEvent) {
        selectedEvent = sizeEvent;
        // The ad adapter's position counts ad slots, so it is mapped to an index into
        // appsAdapter.apps.
        int idx = useDirectAdapter ? selectedEvent.second : moPubAdapter.getOriginalPosition(selectedEvent.second);
        selectedApp = appsAdapter.apps.get(idx);
        switch (sizeEvent.first) {
            case 1:
                Intent intent = new Intent(Intent.ACTION_DELETE);
                // ACTION_DELETE takes the target app as a package: URI.
                intent.setData(Uri.parse("package:" + selectedApp.packageName));
                getActivity().startActivity(intent);
                break;
            default:
                startActivityForResult(AppInfoIntents.createAppInfoIntent(selectedApp.packageName), 113);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 113:
                if (selectedApp != null && selectedEvent != null) {
                    // Compares the system's current external-storage flag for the selected app
                    // with the stored one. If the app is gone, getApplicationInfo throws, the task
                    // faults, and getResult is null, so nothing changes.
                    Task.call(new Callable<Boolean>() {
                        @Override
                        public Boolean call() throws PackageManager.NameNotFoundException {
                            boolean externalStorageFlag;
                            externalStorageFlag = (getActivity().getPackageManager().getApplicationInfo(selectedApp.packageName, 0).flags &
                                    ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0;
                            return (selectedApp.externalStorageFlag != externalStorageFlag);
                        }
                    }).continueWith(new Continuation<Boolean, Object>() {
                        @Override
                        public Object then(Task<Boolean> task) {
                            if (task.getResult() != null)
                                if (task.getResult()) {
                                    // Flipping is enough, because the task only returns true when
                                    // the two flags differ.
                                    selectedApp.externalStorageFlag = !selectedApp.externalStorageFlag;
                                    // selectedEvent.second is the position as shown, ad slots
                                    // included, so it is mapped to the inner adapter's position.
                                    appsAdapter.notifyItemChanged(useDirectAdapter ? selectedEvent.second : moPubAdapter.getOriginalPosition(selectedEvent.second));
                                }
                            return null;
                        }
                    });
                }
                break;
        }
    }

    /**
     * Each callback finds its row through AppItem2's equals, using a probe built from the package
     * name alone. An index of -1 means the package is not listed and is ignored.
     */
    PackageChangeTracker.PackageListener appListener =
            new PackageChangeTracker.PackageListener() {
                // Removes the row at the same index that is passed to notifyItemRemoved, so the
                // adapter and the list stay in step.
                @Override public void onPackageTimeout(String pkg) {
                    int idx = appsAdapter.apps.indexOf(new AppItem2("", false, pkg));
                    if (idx != -1) {
                        appsAdapter.apps.remove(idx);
                        appsAdapter.notifyItemRemoved(idx);
                    }
                }

                @Override public void onPackageStopped(String pkg) {
                    boolean externalStorageFlag;
                    int idx = appsAdapter.apps.indexOf(new AppItem2("", false, pkg));
                    AppItem2 curPos = null;
                    if (idx != -1) {
                        curPos = appsAdapter.apps.get(idx);
                    }
                    // getContext is null once the fragment is detached, and then the flag recheck
                    // is skipped.
                    Context context = getContext();
                    if (context != null) {
                        try {
                            externalStorageFlag = (context.getPackageManager().getApplicationInfo(pkg, 0).flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0;
                            // Only an existing entry whose flag really changed is updated.
                            // Clearing selected ends the pending mark set by onPackageStarted.
                            if (curPos != null && curPos.externalStorageFlag != externalStorageFlag) {
                                curPos.externalStorageFlag = externalStorageFlag;
                                idx = appsAdapter.apps.indexOf(curPos);
                                if (idx != -1) {
                                    curPos.selected = false;
                                    appsAdapter.notifyItemChanged(idx);
                                }
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    // Clears the pending mark even when the flag was unchanged or the package
                    // lookup failed.
                    if (curPos != null && curPos.selected) {
                        curPos.selected = false;
                        appsAdapter.notifyItemChanged(appsAdapter.apps.indexOf(curPos));
                    }
                }

                // Marks the entry as pending until onPackageStopped clears it.
                @Override public void onPackageStarted(String pkg) {
                    int idx = appsAdapter.apps.indexOf(new AppItem2("", false, pkg));
                    if (idx != -1) {
                        AppItem2 next = appsAdapter.apps.get(idx);
                        next.selected = true;
                        appsAdapter.notifyItemChanged(idx);
                    }
                }
            };
}
