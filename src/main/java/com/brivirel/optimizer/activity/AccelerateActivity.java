/*
 * Runs one memory boost on a background thread when created, then on the UI thread shows the used
 * RAM percentage and a result toast, and starts the health calculation whose label appears when it
 * finishes. View fields are bound in onCreate and cleared in onDestroy, so the late callbacks
 * check them for null before touching views.
 */
package com.brivirel.optimizer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.boost.BoostResult;
import com.brivirel.optimizer.boost.MemoryBooster;
import com.brivirel.optimizer.stats.HealthCalculator;
import com.brivirel.optimizer.taskman.MemoryMonitor;
import com.brivirel.optimizer.util.ToastUtils;
import com.brivirel.optimizer.view.AccIndicatorView;

import java.util.concurrent.Callable;

import bolts.Continuation;
import bolts.Task;

/**
 * One-tap boost, opened by the home-screen shortcut and the toggle widget: boosts the memory,
 * shows the RAM in use afterwards and the system health, and closes on done.
 */
public class AccelerateActivity extends AppCompatActivity {

    @InjectView(R.id.ac_indicatorView) AccIndicatorView mIndicatorView;
    @InjectView(R.id.bt_done) Button mDoneButton;
    @InjectView(R.id.tv_percent) TextView mPercentTextView;
    @InjectView(R.id.tv_systemHealthValue) TextView mSystemHealthValue;
    @InjectView(R.id.ll_systemHealthContainer) View mSystemHealthContainer;
    @InjectView(R.id.im_help) ImageView mImHelp;

    Task<BoostResult> boostTask;

    public static void start(Context context) {
        Intent intent = new Intent(context, AccelerateActivity.class);
        // NEW_TASK allows starting from a non-activity context such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accelerate);
        ButterKnife.inject(this);
        // Hidden rather than gone, so its space stays in the layout until the health label
        // arrives.
        mSystemHealthContainer.setVisibility(View.INVISIBLE);

        // The background task captures only the application context, not the activity.
        final Context appContext = getApplicationContext();
        boostTask = Task.callInBackground(new Callable<BoostResult>() {
            @Override
            public BoostResult call() {
                return new MemoryBooster(appContext).boost(false);
            }
        });
        boostTask.continueWith(new Continuation<BoostResult, Object>() {
            @Override
            public Object then(Task<BoostResult> task) {
                // continueWith runs even when the boost threw, and then getResult() is null; after
                // reset a destroyed activity also has a null indicator.
                if (!isFinishing() && mIndicatorView != null && task.getResult() != null) {
                    showResult(task.getResult());
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    private void showResult(BoostResult result) {
        MemoryMonitor.MemorySnapshot snapshot = MemoryMonitor.getSnapshot(this);
        if (snapshot != null) {
            mIndicatorView.setPercent(snapshot.usedPercent);
            // Example: a usedPercent of 42 shows as "42%"; with no snapshot both views keep their
            // old values.
            mPercentTextView.setText(snapshot.usedPercent + "%");
        }
        ToastUtils.showToast(this, result.getMessage(this));

        final HealthCalculator calculator = new HealthCalculator();
        calculator.calculate(this, new HealthCalculator.CalculationListener() {
            @Override
            public void onFinished() {
                // The calculation can finish after onDestroy, when reset has set this field to
                // null.
                if (mSystemHealthValue != null) {
                    mSystemHealthValue.setText(HealthCalculator.getHealthLabel(calculator.getTotalHealth(), AccelerateActivity.this));
                    mSystemHealthContainer.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @OnClick(R.id.bt_done)
    void onDoneClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields so pending callbacks can see that the activity is gone.
        ButterKnife.reset(this);
    }
}
