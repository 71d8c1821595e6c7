/*
 * Shows RAM usage for the device. onCreate binds the views, sets up the toolbar and a tabbed
 * ViewPager, then reads a memory snapshot on a background thread and hands it to two continuations
 * on the UI thread. The first continuation stores used memory, total memory and the last percent
 * in fields, and may replace the percent with a health score. The second animates the percent, the
 * used and available sizes and the health indicator. onEvent(DurationEvent) then reuses those
 * fields, subtracting freed bytes and animating from the old percent to the new one, and it
 * receives events only between onStart and onStop.
 */
package com.brivirel.optimizer.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.adapter.MemoryPagerAdapter;
import com.brivirel.optimizer.database.CleanEventDaoImpl;
import com.brivirel.optimizer.eventbus.EventBusHolder;
import com.brivirel.optimizer.eventbus.CancelEvent;
import com.brivirel.optimizer.eventbus.DurationEvent;
import com.brivirel.optimizer.eventbus.ExitEvent;
import com.brivirel.optimizer.guide.GuidePagerListener;
import com.brivirel.optimizer.guide.GuideType;
import com.brivirel.optimizer.stats.HealthCalculator;
import com.brivirel.optimizer.taskman.MemoryMonitor;
import com.brivirel.optimizer.util.AnimationHelper;
import com.brivirel.optimizer.util.SizeFormatter;
import com.brivirel.optimizer.util.ToastUtils;
import com.brivirel.optimizer.view.IndicatorView;

import java.util.List;
import java.util.concurrent.Callable;

import bolts.Continuation;
import bolts.Task;

public class MemoryActivity extends BaseActivity3 {

    /**
     * Created at the end of onCreate and used by the menu callbacks, which therefore rely on
     * onCreate having run first.
     */
    private GuidePagerListener tabsController;

    @InjectView(R.id.tabs)
    TabLayout mTabLayout;

    @InjectView(R.id.viewpager)
    ViewPager mViewPager;

    @InjectView(R.id.tv_used)
    TextView mRamUsed;

    @InjectView(R.id.tv_used_unit)
    TextView mRamUsedUnit;

    @InjectView(R.id.tv_available)
    TextView mRamAvailable;

    @InjectView(R.id.tv_available_unit)
    TextView mRamAvailableUnit;

    @InjectView(R.id.tv_usage_percent)
    TextView mRamUsagePercent;

    @InjectView(R.id.tv_percent_symbol)
    TextView mPercentSymbol;

    @InjectViews({R.id.tv_used_label, R.id.tv_available_label, R.id.tv_percent_symbol})
    List<TextView> mLabels;

    @InjectView(R.id.health_indicator)
    IndicatorView mHealthIndicatorView;

    @InjectView(R.id.main_appbar)
    AppBarLayout mAppBarLayout;

    /* package */ int animDuration;

    /* package */ long usedMemory;
    /* package */ long totalMemory;
    /* package */ int lastPercent;

    /* package */ HealthCalculator memoryStats;

    /**
     * Starts the screen with request code 1, so the calling activity receives the result under
     * that code.
     */
    public static void launchForResult(Activity context) {
        Intent intent = new Intent(context, MemoryActivity.class);
        context.startActivityForResult(intent, 1);
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK because context need not be an Activity, and Android will not
     * start an activity from a non-Activity context without a new task.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, MemoryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Asks onCreate to open the second tab (index 1). With stack true the flag is left off, so the
     * screen joins the caller's task, and context then needs to be an Activity.
     */
    public static void launchAtPage(Context context, boolean stack) {
        Intent intent = new Intent(context, MemoryActivity.class);
        intent.putExtra("extra_start_page", 1);
        if (!stack) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory_simple);
        // Views must be injected right after setContentView, because every later step dereferences
        // the bound fields.
        ButterKnife.inject(this);

        // Read once and used by every size and percent animation, except the fixed 75 ms text
        // animation in onEvent.
        animDuration = getResources().getInteger(R.integer.indicator_anim_duration);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_activity_memory);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        MemoryPagerAdapter adapter = new MemoryPagerAdapter(getSupportFragmentManager(), getApplicationContext());
        mViewPager.setAdapter(adapter);

        // The tabs take their titles and their count from the adapter, so the adapter must be set
        // first.
        mTabLayout.setupWithViewPager(mViewPager);

        // The snapshot is read off the UI thread. Both continuations below attach to this same
        // task and run on the UI thread executor.
        Task<MemoryMonitor.MemorySnapshot> memTask = Task.callInBackground(new Callable<MemoryMonitor.MemorySnapshot>() {
            @Override
            public MemoryMonitor.MemorySnapshot call() {
                return MemoryMonitor.getSnapshot(getApplicationContext());
            }
        });

        memTask.continueWith(new Continuation<MemoryMonitor.MemorySnapshot, Object>() {
            @Override
            public Object then(Task<MemoryMonitor.MemorySnapshot> task) {
                // When the task faults, getResult yields null, so the null check below also covers
                // a failed read.
                if (task.isCompleted()) {
                    MemoryMonitor.MemorySnapshot memorySnapshot = task.getResult();

                    if (null != memorySnapshot) {
                        usedMemory = memorySnapshot.usedMemory;
                        totalMemory = memorySnapshot.totalMemory;
                        lastPercent = memorySnapshot.usedPercent;

                        // When needsClean(0) returns false, the shown percent becomes
                        // HealthCalculator's memoryHealth. It is also written back into the
                        // snapshot object, which the second continuation reads.
                        if (!new CleanEventDaoImpl().needsClean(0)) {
                            memoryStats = new HealthCalculator();
                            lastPercent = memoryStats.memoryHealth;
                            memorySnapshot.usedPercent = lastPercent;
                        }
                    }
                }

                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);

        // Reads usedPercent only inside a runnable posted 500 ms later, by which time the first
        // continuation has had its chance to overwrite it. The trailing null passes no
        // cancellation token.
        memTask.continueWith(new Continuation<MemoryMonitor.MemorySnapshot, Object>() {
                      @Override
                      public Object then(Task<MemoryMonitor.MemorySnapshot> task) {
                          if (task.isCompleted() && null != task.getResult()) {
                              final MemoryMonitor.MemorySnapshot memorySnapshot = task.getResult();

                              mRamUsagePercent.postDelayed(new Runnable() {
                                  @Override
                                  public void run() {
                                      // The number and the indicator both count up from 0 over
                                      // animDuration, for example to 63 for a snapshot of 63
                                      // percent.
                                      AnimationHelper.animateText(mRamUsagePercent, 0, memorySnapshot.usedPercent, animDuration);
                                      animatePercent(0, memorySnapshot.usedPercent);
                                      SizeFormatter.FormattedSize ramUsed = SizeFormatter.toFormattedSize(MemoryActivity.this, memorySnapshot.usedMemory);

                                      // Sizes of a GB or more animate as a float, so a value such
                                      // as 1.5 keeps its fraction. Smaller units count up as whole
                                      // numbers from 0.
                                      if (ramUsed.unit.level >= SizeFormatter.SizeUnit.GB.level) {
                                          AnimationHelper.animateFloat(mRamUsed, ramUsed.value, animDuration);
                                      } else {
                                          AnimationHelper.animateText(mRamUsed, 0, ramUsed.intValue, animDuration);
                                      }

                                      mRamUsedUnit.setText(ramUsed.unitName);

                                      SizeFormatter.FormattedSize ramAvailable = SizeFormatter.toFormattedSize(MemoryActivity.this, memorySnapshot.availMemory);

                                      if (ramAvailable.unit.level >= SizeFormatter.SizeUnit.GB.level) {
                                          AnimationHelper.animateFloat(mRamAvailable, ramAvailable.value, animDuration);
                                      } else {
                                          AnimationHelper.animateText(mRamAvailable, 0, ramAvailable.intValue, animDuration);
                                      }
                                      mRamAvailableUnit.setText(ramAvailable.unitName);

                                      // The labels are made visible only once the numbers start
                                      // animating.
                                      ButterKnife.apply(mLabels, new ButterKnife.Action<TextView>() {
                                          @Override
                                          public void apply(TextView view, int index) {
                                              view.setVisibility(View.VISIBLE);
                                          }
                                      });
                                  }
                              }, 500);
                          } else {
                              // Reached when the snapshot is null or the read failed. The unit and
                              // label views are not touched here.
                              mRamUsed.setVisibility(View.INVISIBLE);
                              mRamAvailable.setVisibility(View.INVISIBLE);
                              mRamUsagePercent.setVisibility(View.INVISIBLE);
                              mPercentSymbol.setVisibility(View.INVISIBLE);
                              ToastUtils.showToast(MemoryActivity.this, "Loading memory usage Problem");
                          }

                          return null;
                      }
                  }, Task.UI_THREAD_EXECUTOR, null);

        Intent data = getIntent();
        // Defaults to 0, the first tab. launchAtPage passes 1, which is applied only if the
        // adapter has more than one page; otherwise the pager stays on its first page.
        int startPageNumber = data.getIntExtra("extra_start_page", 0);
        if (startPageNumber > 0 && startPageNumber < adapter.getCount()) {
            mViewPager.setCurrentItem(startPageNumber);
        }

        // Window.setStatusBarColor exists only from API 21, so on older devices the status bar
        // keeps its color while the indicator changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mHealthIndicatorView.setStatusBarColorListener(new IndicatorView.StatusBarColorListener() {
                @Override
                public void onColorChanged(int color) {
                    getWindow().setStatusBarColor(color);
                }
            });
        }

        // Built after the adapter and the start page are set, so selectPage receives the page that
        // is actually shown.
        tabsController = new GuidePagerListener(this, mViewPager,
                GuideType.RUNNING_APPS, GuideType.AUTOSTART);
        tabsController.selectPage(mViewPager.getCurrentItem());
    }

    // Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_settings_common, menu);
        tabsController.addHelpMenuItem(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass call runs for every item and its return value is ignored. handleMenuItem
        // from the base class gets the next chance, and after that an item with id 666 opens the
        // guide.
        super.onOptionsItemSelected(item);
        if (handleMenuItem(item)) {
            // the option is handled by base activity
        } else if (666 == item.getItemId()) {
            tabsController.showGuide();
        } else {
            // Returning false lets other handlers see items that no branch recognized.
            return false;
        }
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pairs with the unregister in onStop, so the onEvent handlers run only while the activity
        // is started.
        EventBusHolder.getInstance().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBusHolder.getInstance().unregister(this);
    }

    /**
     * Treats event.value as bytes freed and updates from the stored fields, not from a new
     * snapshot. For example, with 3,000,000,000 used of 4,000,000,000 and 500,000,000 freed, used
     * shows 2,500,000,000 and available shows 4,000,000,000 - 3,000,000,000 + 500,000,000 =
     * 1,500,000,000.
     */
    public void onEvent(DurationEvent event) {
        // Skipped until the first continuation has stored a snapshot, so events that arrive
        // earlier change nothing.
        if (usedMemory > 0 && totalMemory > 0) {
            long freed = event.value;
            int percent = MemoryMonitor.calculatePercent(usedMemory - freed, totalMemory);
            // Starts from lastPercent, so the indicator continues from the value it currently
            // displays.
            animatePercent(lastPercent, percent);
            AnimationHelper.animateText(mRamUsagePercent, lastPercent, percent, 75);
            SizeFormatter.FormattedSize ramUsed = SizeFormatter.toFormattedSize(MemoryActivity.this, usedMemory - freed);
            // Sizes are set directly as text here, without the count-up animation used in
            // onCreate.
            mRamUsed.setText(ramUsed.text);
            mRamUsedUnit.setText(ramUsed.unitName);

            SizeFormatter.FormattedSize ramAvailable = SizeFormatter.toFormattedSize(MemoryActivity.this, totalMemory - usedMemory + freed);
            mRamAvailable.setText(ramAvailable.text);
            mRamAvailableUnit.setText(ramAvailable.unitName);

            // Updated last, after both displays were computed from the old value, so repeated
            // events accumulate: a second 500,000,000 freed brings used down to 2,000,000,000.
            usedMemory -= freed;
            lastPercent = percent;
        }
    }

    public void onEvent(CancelEvent e) {
    }

    public void onEvent(ExitEvent e) {
        mAppBarLayout.setExpanded(true, true);
    }

    /**
     * ObjectAnimator sets the indicator's percent property by reflection, so IndicatorView needs a
     * matching setPercent(int) setter. The invalidate call on each frame redraws the view with the
     * new value.
     */
    private void animatePercent(int from, int to) {
        ObjectAnimator animator = ObjectAnimator.ofInt(mHealthIndicatorView, "percent", from, to);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(animDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mHealthIndicatorView.invalidate();
                animation.getValues();
            }
        });
        animator.start();
    }
}
