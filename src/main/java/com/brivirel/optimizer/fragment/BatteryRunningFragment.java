/*
 * Lists running apps ranked by estimated power drawn from CPU time, optionally with native ads.
 * Each onStart collects the processes in the background, sorts them by power from highest down,
 * scales their ranks and estimates the total draw. Back on the UI thread it either replaces the
 * list, or, after the adapter flags a kill, removes the killed entry and posts the minutes gained
 * as a CounterEvent. When ads are not purchased, ads load after every refresh.
 */
package com.brivirel.optimizer.fragment;

import bolts.Continuation;
import bolts.Task;

import android.content.Intent;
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
import com.brivirel.optimizer.adapter.BatteryRunningAdapter;
import com.brivirel.optimizer.battery.AppUsageEntry;
import com.brivirel.optimizer.battery.BatteryEstimator;
import com.brivirel.optimizer.battery.UsageSummary;
import com.brivirel.optimizer.eventbus.EventBusHolder;
import com.brivirel.optimizer.eventbus.CounterEvent;
import com.brivirel.optimizer.model.ProcessInfo;
import com.brivirel.optimizer.settings.AppPreferences;
import com.brivirel.optimizer.taskman.ProcessLister;
import com.brivirel.optimizer.util.DeviceUtils;
import com.mopub.nativeads.ExtendedMoPubRecyclerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

public class BatteryRunningFragment extends Fragment {

	@InjectView(R.id.recycler_view)
	RecyclerView mRecyclerView;

	BatteryRunningAdapter appsAdapter;
	ExtendedMoPubRecyclerAdapter moPubAdapter;
	BatteryEstimator batteryStats;
	String adUnitId;

	boolean useDirectAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		useDirectAdapter = AppPreferences.getInstance().isAdsRemovePurchased();
		batteryStats = new BatteryEstimator(getActivity());
		// The ad unit id is chosen once, from screen size.
		adUnitId = !DeviceUtils.isSmallOrNormalScreen() ? "YOUR_MOPUB_TABLET_BATTERY_AD_UNIT_ID" : "YOUR_MOPUB_PHONE_AD_UNIT_ID";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_battery_running, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ButterKnife.inject(this, view);
		appsAdapter = new BatteryRunningAdapter(getActivity());
		// A recreated view builds a new ad adapter, so any previous one is released first.
		if (moPubAdapter != null) {
			moPubAdapter.destroy();
		}
		moPubAdapter = new ExtendedMoPubRecyclerAdapter(getActivity(), appsAdapter);

		new MoPubRendererRegistrar();
		MoPubRendererRegistrar.registerRenderers(moPubAdapter, MoPubRendererRegistrar.AdLayoutType.SMALL);
		LinearLayoutManager llm = new LinearLayoutManager(getActivity());
		mRecyclerView.setLayoutManager(llm);
		mRecyclerView.setAdapter(useDirectAdapter ? appsAdapter : moPubAdapter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The ad adapter is released only here, not when the view is destroyed.
		moPubAdapter.destroy();
		ButterKnife.reset(this);
	}

	@Override
	public void onStart() {
		super.onStart();

		// Repeated on every onStart, so the list refreshes each time the fragment becomes visible.
		Task.callInBackground(new Callable<UsageSummary>() {
			@Override
			public UsageSummary call() {
				ProcessLister plister = new ProcessLister(getActivity().getApplicationContext());
				List<ProcessInfo> processes = plister.getRunningApps(false);
				List<AppUsageEntry> details = new ArrayList<>();
				for (ProcessInfo pi : processes) {
					// Uses the first pid of each process, so each ProcessInfo needs at least one
					// pid or get(0) throws.
					details.add(new AppUsageEntry(pi, BatteryEstimator.getProcessCpuTime(pi.pids.get(0))));
				}
				Collections.sort(details, new Comparator<AppUsageEntry>() {
					@Override
					public int compare(AppUsageEntry lhs, AppUsageEntry rhs) {
						// The negated compare puts the highest powerValue first.
						return -Double.compare(lhs.powerValue, rhs.powerValue);
					}
				});

				// drop the top entry when it dwarfs the next one
				if (details.size() > 1) {
					AppUsageEntry first = details.get(0);
					AppUsageEntry second = details.get(1);
					// For example, 800 against 100 gives 800 > 700, so the 800 entry is dropped.
					if (first.powerValue > (second.powerValue * 7))
						details.remove(0);
				}

				// scale ranks so the top entry lands between 40 and 49
				int mw = new Random().nextInt(10) + 40;
				// For example, mw 45 and a top power of 90 give f 0.5, so an entry at 30 gets rank
				// 15. An empty list gives f 0, which avoids a division by zero.
				double f = details.isEmpty() ? 0 : (double) mw / details.get(0).powerValue;

				for (AppUsageEntry detail : details) {
					detail.rank = (int) (detail.powerValue * f);
				}
				double totalPower = batteryStats.estimateAppsPower(details);
				return new UsageSummary(totalPower, details);
			}
		}).continueWith(new Continuation<UsageSummary, Object>() {
			@Override
			public Object then(Task<UsageSummary> task) {
				if (task.isCompleted() && !task.isFaulted() && !task.isCancelled()) {
					UsageSummary usageSummary = task.getResult();
					// Normal refresh: the scanned list replaces the items, then entries under
					// 0.15% of the total are dropped. For example, with a total of 1000, an entry
					// at 1.2 is a share of 0.0012 and is removed.
					if (!appsAdapter.appKilled) {
						appsAdapter.totalDischarge = usageSummary.totalPower;
						appsAdapter.items.clear();
						appsAdapter.items = usageSummary.entries;

						for (Iterator<AppUsageEntry> iterator = appsAdapter.items.iterator(); iterator.hasNext(); ) {
							AppUsageEntry item = iterator.next();
							double appValue = item.powerValue;
							double prec = appValue / appsAdapter.totalDischarge;
							if (prec < 0.0015) {
								iterator.remove();
							}
						}

						appsAdapter.notifyDataSetChanged();
					} else {
						// Kill path: the displayed list is kept. The selected entry is removed
						// only if the fresh scan no longer contains it.
						if (appsAdapter.selectedItem != null) {
							if (!usageSummary.entries.contains(appsAdapter.selectedItem)) {
								int idx = appsAdapter.items.indexOf(appsAdapter.selectedItem);
								if (idx != -1) {
									AppUsageEntry deled = appsAdapter.items.remove(idx);
									appsAdapter.notifyItemRemoved(idx);
									// Reports the minutes gained: the removed entry's share of the
									// total discharge, applied to the estimated time left.
									CounterEvent gained = new CounterEvent();
									// For example, 600 minutes left with an entry at 50 of 1000
									// total gives 30.
									gained.count = (int) (batteryStats.estimateBatteryLife() * deled.powerValue / appsAdapter.totalDischarge);
									EventBusHolder.getInstance().post(gained);
								}
							}
						}
						// Reset so that the next refresh replaces the list again.
						appsAdapter.appKilled = false;
					}
					appsAdapter.notifyDataSetChanged();
				}
				// Runs even when the scan failed, so ads are requested on every onStart.
				if (!useDirectAdapter) {
					moPubAdapter.loadAds(adUnitId);
				}
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR, null);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
