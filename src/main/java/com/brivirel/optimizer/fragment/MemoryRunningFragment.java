/*
 * Shows either a list of running processes that the user can select and kill, or a set of info
 * cards after a clean, in a single RecyclerView whose adapter, layout manager and decoration are
 * swapped between the two modes. onCreate builds both adapters, their ad-wrapping adapters, both
 * layout managers and both decorations up front. onViewCreated picks the mode from the stored
 * clean history and, in process mode, loads processes off the UI thread through a chain of Bolts
 * tasks that preloads icons, filters and sorts, and then fills the adapter on the UI thread. clean
 * kills the selected processes and records a CleanEvent in the background, and event-bus callbacks
 * then switch the view to the info cards, relabel the button or add an app to the ignore list. The
 * processMode flag and cleanedSize are shared between these steps.
 */
package com.brivirel.optimizer.fragment;

import bolts.Continuation;
import bolts.Task;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.brivirel.am3.Am3Events;
import com.brivirel.optimizer.R;
import com.brivirel.optimizer.analytics.AnalyticsManager;
import com.brivirel.optimizer.ads.mopub.MoPubRendererRegistrar;
import com.brivirel.optimizer.adapter.InfoAdapter;
import com.brivirel.optimizer.adapter.ProcListAdapter;
import com.brivirel.optimizer.content.InfoIcon;
import com.brivirel.optimizer.content.InfoItem;
import com.brivirel.optimizer.content.InfoItemsBuilder;
import com.brivirel.optimizer.database.CleanEventDao;
import com.brivirel.optimizer.database.CleanEventDaoImpl;
import com.brivirel.optimizer.database.IgnoreAppDao;
import com.brivirel.optimizer.database.IgnoreAppDaoImpl;
import com.brivirel.optimizer.eventbus.DismissEvent;
import com.brivirel.optimizer.eventbus.EventBusHolder;
import com.brivirel.optimizer.eventbus.ExitEvent;
import com.brivirel.optimizer.eventbus.IndexEvent;
import com.brivirel.optimizer.eventbus.RetryEvent;
import com.brivirel.optimizer.model.CleanEvent;
import com.brivirel.optimizer.model.ProcessInfo;
import com.brivirel.optimizer.model.ProcessSnapshot;
import com.brivirel.optimizer.settings.AppPreferences;
import com.brivirel.optimizer.taskman.IgnoreApp;
import com.brivirel.optimizer.taskman.MemoryMonitor;
import com.brivirel.optimizer.taskman.ProcessLister;
import com.brivirel.optimizer.taskman.WhiteListFilter;
import com.brivirel.optimizer.util.ColorUtils;
import com.brivirel.optimizer.util.DeviceUtils;
import com.brivirel.optimizer.util.SizeFormatter;
import com.brivirel.optimizer.util.ToastUtils;
import com.brivirel.optimizer.view.GridSpacingItemDecoration;
import com.brivirel.optimizer.view.ListSpacingItemDecoration;
import com.brivirel.optimizer.widget.WidgetInvalidateService;
import com.brivirel.optimizer.widget.WidgetType;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.mopub.nativeads.ExtendedMoPubRecyclerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import timber.log.Timber;

public class MemoryRunningFragment extends Fragment {
	/**
	 * Orders by the timestamp field with larger values first: it returns 1 when lhs is smaller, so
	 * entries at 8000 and 12000 sort as 12000, then 8000. The sort step in onViewCreated filters,
	 * orders and sums processes by this same field.
	 */
	public static final Comparator<ProcessInfo> memorySizeDescending = new Comparator<ProcessInfo>() {
		@Override
		public int compare(ProcessInfo lhs, ProcessInfo rhs) {
			return lhs.timestamp < rhs.timestamp ? 1 : (lhs.timestamp == rhs.timestamp ? 0 : -1);
		}
	};
	@InjectView(R.id.recycler_view)
	RecyclerView mRecyclerView;
	@InjectView(R.id.btn_clean)
	Button   mCleanButton;
	@InjectView(R.id.progress1)
	CircleProgressBar mCircleProgressBar;

	/**
	 * A single builder is reused for every icon URI; each pass of the preload loop sets scheme and
	 * authority again before building, and that loop is its only user.
	 */
	Uri.Builder uriBuilder = new Uri.Builder();
	/**
	 * True while the process list is shown; set from the clean history in onViewCreated and
	 * cleared by clean, which makes the dismiss handler choose the info ad unit.
	 */
	boolean processMode;
	ProcListAdapter procAdapter;
	/**
	 * Each wraps its plain adapter to interleave ads and is attached to the RecyclerView only when
	 * premium is false, yet both are destroyed in onDestroyView either way.
	 */
	ExtendedMoPubRecyclerAdapter procAdsAdapter;
	ProcessLister processLoader;
	ExtendedMoPubRecyclerAdapter infoAdsAdapter;
	/**
	 * True on screens larger than normal; it selects the single-column list layout for the info
	 * cards and the INFO ad layout instead of BIG.
	 */
	private boolean compactLayout;
	private GridSpacingItemDecoration gridDecoration;
	private StaggeredGridLayoutManager gridLayoutManager;
	private LinearLayoutManager linearLayoutManager;
	private ListSpacingItemDecoration listDecoration;
	/**
	 * RAM selected at the moment clean was pressed; read later by the background CleanEvent save
	 * and by the card added after dismissal.
	 */
	private long cleanedSize;
	private InfoAdapter infoAdapter;
	private List<InfoItem> infoItems;
	private IgnoreAppDao ignoreList;
	/**
	 * Read once in onCreate to choose plain or ad-wrapping adapters, while the ad-loading paths
	 * query the preference again each time.
	 */
	private boolean premium;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		compactLayout = !DeviceUtils.isSmallOrNormalScreen();
		premium = AppPreferences.getInstance().isAdsRemovePurchased();
		processLoader = new ProcessLister(getActivity());
		setHasOptionsMenu(true);
		ignoreList = new IgnoreAppDaoImpl();
		procAdapter = new ProcListAdapter(new ArrayList<ProcessInfo>(), getActivity());
		// Every selection change in the process list relabels the clean button and enables or
		// disables it.
		procAdapter.selectionListener = procListener;
		InfoItemsBuilder infoItemsBuilder = new InfoItemsBuilder(getActivity());
		// Cards are built once here; infoAdapter holds this same list, so the status cards
		// inserted at index 0 later show up in it.
		infoItems = infoItemsBuilder.buildItems(0);
		Timber.d("InfoContentProvider mContent %s", infoItems.toString());
		infoAdapter = new InfoAdapter(getActivity());
		infoAdapter.items = infoItems;

		new MoPubRendererRegistrar();
		infoAdsAdapter = new ExtendedMoPubRecyclerAdapter(getActivity(), infoAdapter);
		MoPubRendererRegistrar.registerRenderers(infoAdsAdapter, compactLayout ? MoPubRendererRegistrar.AdLayoutType.INFO :
				MoPubRendererRegistrar.AdLayoutType.BIG);

		procAdsAdapter = new ExtendedMoPubRecyclerAdapter(getActivity(), procAdapter);
		MoPubRendererRegistrar.registerRenderers(procAdsAdapter, MoPubRendererRegistrar.AdLayoutType.SMALL);

		// When onUnusedApksFound is called, the info ad adapter is refreshed only outside process
		// mode, because in process mode that adapter is not attached.
		infoItemsBuilder.listener = new InfoItemsBuilder.UnusedApksListener() {
			@Override
			public void onUnusedApksFound() {
				if (infoAdsAdapter != null && !processMode) {
					infoAdsAdapter.notifyDataSetChanged();
				}
			}
		};

		final int columnCount = getResources().getInteger(R.integer.info_column_count);
		gridLayoutManager = new StaggeredGridLayoutManager(columnCount, StaggeredGridLayoutManager.VERTICAL);
		// Lets the staggered grid move items between columns to close gaps left by cards of
		// unequal height.
		gridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
		linearLayoutManager = new LinearLayoutManager(getActivity());

		// One spacing value feeds both decorations so list and grid layouts get equal gaps.
		final int spacing = getResources().getDimensionPixelSize(R.dimen.common_margin_mid);
		gridDecoration = new GridSpacingItemDecoration(columnCount, spacing);
		listDecoration = new ListSpacingItemDecoration(spacing);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_memory_running, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Pairs with the unregister call in onDestroyView, which ties the onEvent handlers to the
		// lifetime of this view.
		EventBusHolder.getInstance().register(this);
		// Injection has to happen before the recycler view and button are used below.
		ButterKnife.inject(this, view);
		DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
		// A short removal animation for killed or ignored rows, with change animations off so rows
		// rebound on selection updates do not cross-fade.
		itemAnimator.setRemoveDuration(80L);
		itemAnimator.setSupportsChangeAnimations(false);
		mRecyclerView.setItemAnimator(itemAnimator);

		final CleanEventDao cleanEventDao = new CleanEventDaoImpl();
		// needsClean(0) picks the mode: true shows the process list, false shows info cards with
		// the result of the last clean.
		processMode = cleanEventDao.needsClean(0);

		if (processMode) {
			mRecyclerView.setLayoutManager(linearLayoutManager);
			mRecyclerView.setAdapter(premium ? procAdapter : procAdsAdapter);
			Timber.d("fillAdapterAsync");
			// Processes are listed off the UI thread; two continuations branch from this one task,
			// so icon preloading and sorting both run on the background executor once it
			// completes.
			Task<List<ProcessInfo>> loadTask = Task
					.callInBackground(new Callable<List<ProcessInfo>>() {
						@Override
						public List<ProcessInfo> call() throws Exception {
							return processLoader.getRunningApps(true);
						}
					});
			loadTask.continueWith(new Continuation<List<ProcessInfo>, Object>() {
						@Override
						public Object then(Task<List<ProcessInfo>> task) throws Exception {
							Timber.d("preload images");
							final int iconSize = getResources().getDimensionPixelSize(R.dimen.app_process_icon_size);
							final ImageSize config = new ImageSize(iconSize, iconSize);
							ImageLoader imageLoader = ImageLoader.getInstance();
							for (ProcessInfo processInfo : task.getResult()) {
								// Builds an app_icon URI whose authority is the process's first
								// package, so each ProcessInfo here needs at least one package.
								final Uri uri = uriBuilder.scheme("app_icon").authority(processInfo.packages.get(0)).build();
								// Requests each icon ahead of time at the row icon size; no
								// listener is passed and the result is not used here.
								imageLoader.loadImage(uri.toString(), config, null, null);
							}
							Timber.d("preload images end");
							return null;
						}
					}, Task.BACKGROUND_EXECUTOR);
			loadTask.continueWith(new Continuation<List<ProcessInfo>, ProcessSnapshot>() {
						@Override
						public ProcessSnapshot then(Task<List<ProcessInfo>> task) throws RuntimeException {
							Timber.d("sort proc infos");
							// Entries with a timestamp value at or below 5 * 1024 = 5120 are
							// removed from the list; one at 5120 is dropped, one at 5121 is kept.
							if (task.isCompleted()) {
								List<ProcessInfo> runningProcesses = task.getResult();
								long totalSize = 0;
								List<ProcessInfo> userProcesses = new ArrayList<>();
								List<ProcessInfo> systemProcesses = new ArrayList<>();

								//split user and system apps, drop small ones
								for (Iterator<ProcessInfo> iterator = runningProcesses.iterator(); iterator.hasNext(); ) {
									ProcessInfo processInfo = iterator.next();

									//skip little processes
									if (processInfo.timestamp > 5 * 1024L) {

										// A flags value of 0 puts the process in the user group;
										// any other value sends it to the system group, which is
										// listed after all user processes.
										if (processInfo.flags == 0) {
											userProcesses.add(processInfo);

										} else {
											systemProcesses.add(processInfo);
										}
									} else {
										iterator.remove();
									}
								}

								// Each group is sorted on its own so user processes stay ahead of
								// system ones after the concatenation below.
								Collections.sort(userProcesses, memorySizeDescending);
								Collections.sort(systemProcesses, memorySizeDescending);

								// Only user processes count toward totalSize: user entries of 8000
								// and 12000 plus a system entry of 30000 give a total of 20000.
								for (ProcessInfo info : userProcesses) {
									totalSize += info.timestamp;
								}
								userProcesses.addAll(systemProcesses);
								Timber.d("sort proc infos end");
								return new ProcessSnapshot(userProcesses, totalSize);
							} else {
								ToastUtils.showToast(getActivity(), "Failed to load prcesses");
								return null;
							}
						}
					}, Task.BACKGROUND_EXECUTOR, null)
					.continueWith(new Continuation<ProcessSnapshot, Void>() {
						@Override
						public Void then(Task<ProcessSnapshot> task) {
							// Runs on the UI thread whether or not loading succeeded, so the
							// spinner gives way to the clean button in both cases; a null snapshot
							// leaves the list empty.
							mCleanButton.setVisibility(View.VISIBLE);
							mCircleProgressBar.setVisibility(View.INVISIBLE);
							ProcessSnapshot processSnapshot = task.getResult();
							if (processSnapshot != null) {
								// The combined list is passed together with the user-only total.
								procAdapter.setItems(processSnapshot.processes, processSnapshot.timestamp);
								procAdapter.notifyDataSetChanged();

								// Ads are requested only after the list is filled and while ad
								// removal is not purchased; tablets and phones use different unit
								// ids.
								if (!AppPreferences.getInstance().isAdsRemovePurchased()) {
									final boolean tablet = !DeviceUtils.isSmallOrNormalScreen();
									if (processMode) {
										final String mopubId = tablet ?
												"YOUR_MOPUB_PROCESS_LIST_TABLET_AD_UNIT_ID" :
												"YOUR_MOPUB_PROCESS_LIST_PHONE_AD_UNIT_ID";
										Timber.d("loadAds mopubId %s", mopubId);
										procAdsAdapter.loadAds(mopubId);
									} else {

										final String mopubId = tablet ?
												"YOUR_MOPUB_INFO_TABLET_AD_UNIT_ID" :
												"YOUR_MOPUB_INFO_PHONE_AD_UNIT_ID";
										Timber.d("loadAds mopubId %s", mopubId);
										infoAdsAdapter.loadAds(mopubId);
									}
								}
							}

							return null;
						}
					}, Task.UI_THREAD_EXECUTOR);
		} else {
			// Info mode: compact layout uses a linear list, otherwise the staggered grid, each
			// with its matching spacing decoration.
			if (compactLayout) {
				mRecyclerView.setLayoutManager(linearLayoutManager);
				mRecyclerView.addItemDecoration(listDecoration);
			} else {
				mRecyclerView.addItemDecoration(gridDecoration);
				mRecyclerView.setLayoutManager(gridLayoutManager);
			}
			// cleanEvent is dereferenced without a null check, so findLastByType(0) must return an
			// event whenever needsClean(0) is false.
			final CleanEvent cleanEvent = cleanEventDao.findLastByType(0);
			infoItems.add(0, new InfoItem(
					getResources().getString(R.string.device_optimized),
					getResources().getString(R.string.info_ram_cleaned_desc, SizeFormatter.toFormattedSize(
							getActivity(), cleanEvent
									.getCleanedSize(), SizeFormatter.SizeUnit.MB).toString()) +
							'\n' +
							getResources().getString(R.string.app_can_survive),
					null, new InfoIcon(R.drawable.icn_check)));

			infoAdapter.notifyDataSetChanged();
			mRecyclerView.setAdapter(premium ? infoAdapter : infoAdsAdapter);

			// GONE rather than INVISIBLE, so the button takes no space in info mode.
			mCleanButton.setVisibility(View.GONE);
			mCircleProgressBar.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Disables the button first so a second press cannot repeat the kill, scrolls back to the top,
	 * captures the selected size and processes, removes those rows from the adapter and kills the
	 * apps, then samples memory in the background to store a CleanEvent.
	 */
	@OnClick(R.id.btn_clean)
	public void clean() {
		AnalyticsManager.getInstance().logFlurryEvent("cleanPressed");
		AnalyticsManager.getInstance().logFacebookEvent("Memory Clean Pressed");
		mCleanButton.setEnabled(false);
		linearLayoutManager.smoothScrollToPosition(mRecyclerView, null, 0);
		// Size and selection are read before removeSelected changes the adapter's items.
		cleanedSize = procAdapter.getSelectedRam();
		final List<ProcessInfo> processInfos = procAdapter.getSelectedProcesses();
		procAdapter.lock();
		procAdapter.removeSelected(processInfos);
		processLoader.killApps(processInfos);
		// Cleared here so that, after a clean, the dismiss handler requests the info ad unit.
		processMode = false;

		// Asks the 4x4 processes widget to refresh because the set of running processes has
		// changed.
		WidgetInvalidateService.requestUpdate(getActivity().getApplicationContext(),
				WidgetType.WIDGET_PROCESSES_4X4);

		// Memory is sampled after the kill; used minus cleaned goes into the stored percent, e.g.
		// 3000 used, 1000 cleaned and 4000 total give calculatePercent(2000, 4000).
		Task
				// get current memory state
				.callInBackground(new Callable<MemoryMonitor.MemorySnapshot>() {
					@Override
					public MemoryMonitor.MemorySnapshot call() throws Exception {
						return MemoryMonitor.getSnapshot(getActivity().getApplicationContext());
					}
				})
				.continueWith(new Continuation<MemoryMonitor.MemorySnapshot, Object>() {
					@Override
					public Object then(Task<MemoryMonitor.MemorySnapshot> task) throws Exception {
						if (task.isCompleted()) {
							final MemoryMonitor.MemorySnapshot snapshot = task.getResult();
							if (snapshot != null) {
								final CleanEventDao cleanEventDao = new CleanEventDaoImpl();
								long usedMemory = snapshot.usedMemory;
								long totalMemory = snapshot.totalMemory;
								int percent = MemoryMonitor.calculatePercent(usedMemory - cleanedSize, totalMemory);
								// Type 0 is the same type that onViewCreated checks with
								// needsClean(0) and findLastByType(0).
								cleanEventDao.save(
										new CleanEvent(0, cleanedSize, new Date(),
												percent));
							}
						}
						return null;
					}
				});
	}

	/**
	 * Handles DismissEvent: restores the button label and posts ExitEvent at once, then after 500
	 * ms switches the RecyclerView to the info cards, with a new card reporting cleanedSize.
	 */
	public void onEvent(DismissEvent event) {
		mCleanButton.setText(R.string.clean_button);
		EventBusHolder.getInstance().post(new ExitEvent());

		// Activity and resources are captured now; the delayed run checks them and mRecyclerView,
		// which onDestroyView sets to null, so nothing is touched if the view went away during the
		// delay.
		final FragmentActivity activity = getActivity();
		final Resources resources = getResources();
		mCleanButton.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (resources != null && activity != null && mRecyclerView != null) {
					infoItems.add(0, new InfoItem(
							resources.getString(R.string.info_cleaned_title),
							resources.getString(R.string.info_ram_cleaned_desc, SizeFormatter.toFormattedSize(
									activity, cleanedSize, SizeFormatter.SizeUnit.MB).toString()) +
									'\n' +
									resources.getString(R.string.app_can_survive),
							null, new InfoIcon(R.drawable.icn_check)));

					// Reassigning the same list keeps the adapter pointing at infoItems with the
					// new card at index 0.
					infoAdapter.items = infoItems;
					infoAdapter.notifyDataSetChanged();
					if (compactLayout) {
						mRecyclerView.setLayoutManager(linearLayoutManager);
						// The process list had no decoration added, so the matching one is added
						// along with the layout switch.
						mRecyclerView.addItemDecoration(listDecoration);
					} else {
						mRecyclerView.setLayoutManager(gridLayoutManager);
						mRecyclerView.addItemDecoration(gridDecoration);
					}
					mRecyclerView.setAdapter(premium ? infoAdapter : infoAdsAdapter);
					mCleanButton.setVisibility(View.GONE);

					if (!AppPreferences.getInstance().isAdsRemovePurchased()) {
						final boolean tablet = !DeviceUtils.isSmallOrNormalScreen();
						// clean sets processMode to false, so after a clean this branch picks the
						// info ad unit.
						if (processMode) {
							final String mopubId = tablet ?
									"YOUR_MOPUB_PROCESS_LIST_TABLET_AD_UNIT_ID" :
									"YOUR_MOPUB_PROCESS_LIST_PHONE_AD_UNIT_ID";
							Timber.d("loadAds mopubId %s", mopubId);
							procAdsAdapter.loadAds(mopubId);
						} else {

							final String mopubId = tablet ?
									"YOUR_MOPUB_INFO_TABLET_AD_UNIT_ID" :
									"YOUR_MOPUB_INFO_PHONE_AD_UNIT_ID";
							Timber.d("loadAds mopubId %s", mopubId);
							infoAdsAdapter.loadAds(mopubId);
						}
					}

				}

			}
		}, 500L);
		Am3Events.trackCustomEvent("CleanMemory");
	}

	/**
	 * Handles RetryEvent by switching the button to its cleaning label.
	 */
	public void onEvent(RetryEvent event) {
		mCleanButton.setText(R.string.cleaning_button);
	}

	/**
	 * Recomputes the selected size on each change, and the button is enabled only when that size
	 * is above 0.
	 */
	private ProcListAdapter.SelectionListener procListener = new ProcListAdapter.SelectionListener() {
		@Override
		public void onSelectionChanged() {
			final long selectedRam = procAdapter.getSelectedRam();
			mCleanButton.setText(formatCleanButtonText(getActivity(), selectedRam));
			mCleanButton.setEnabled(selectedRam > 0);
		}
	};

	/**
	 * Returns the plain label when selectedRam is 0 or less; otherwise it appends the formatted
	 * size in parentheses and colors only that part. For "120 MB" the suffix "(120 MB)" is 8
	 * chars, so the span runs from length - 8 to length.
	 */
	public static CharSequence formatCleanButtonText(Context context, long selectedRam) {
		CharSequence cleanButtonText = context.getText(R.string.clean_button);

		if (selectedRam > 0) {
			final String formatRam = "(" + SizeFormatter.toFormattedSize(context, selectedRam).toString() + ")";
			final SpannableString buttonTextSpannableString = new SpannableString(cleanButtonText + " " + formatRam);
			buttonTextSpannableString.setSpan(new ForegroundColorSpan(ColorUtils.getColor(context, R.color.clean_button_text_value)),
					buttonTextSpannableString.length() - formatRam.length(),
					buttonTextSpannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			cleanButtonText = buttonTextSpannableString;
		}

		return cleanButtonText;
	}

	/**
	 * Handles IndexEvent: event.count is an adapter position one past the item index, so a count
	 * of 3 refers to items[2]. Confirming removes that row at once, saves the app's first package
	 * to the ignore list in the background and reloads the filter's ignore apps.
	 */
	public void onEvent(IndexEvent event) {

		final int position = event.count;
		final ProcessInfo processInfo = procAdapter.items.get(position - 1).processInfo;
		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_Optimizer_DialogStyle);

		builder.setTitle(R.string.add_to_ignore_dialog_title);
		builder.setMessage(getString(R.string.add_to_ignore_dialog_message, processInfo.name));
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				procAdapter.items.remove(position - 1);
				procAdapter.notifyItemRemoved(position);
				Task.callInBackground(new Callable<Object>() {
					@Override
					public Object call() throws Exception {
						ignoreList.save(new IgnoreApp(processInfo.packages.get(0)));
						WhiteListFilter.getInstance(getContext()).loadIgnoreApps();
						return null;
					}
				});
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.show();
	}

	/**
	 * Destroys both ad adapters, then detaches the RecyclerView's animator and adapter and drops
	 * the reference. Pending callbacks on procAdapter's handler are cleared, and the bus
	 * registration from onViewCreated is undone last.
	 */
	@Override
	public void onDestroyView() {
		procAdsAdapter.destroy();
		infoAdsAdapter.destroy();
		if (mRecyclerView != null) {
			mRecyclerView.setItemAnimator(null);
			mRecyclerView.setAdapter(null);
			mRecyclerView = null;
		}
		super.onDestroyView();
		if (procAdapter != null) {
			procAdapter.handler.removeCallbacksAndMessages(null);
		}
		ButterKnife.reset(this);
		EventBusHolder.getInstance().unregister(this);
	}
}
