/*
 * Shows the app whose leftover APK can be cleaned, with its icon, its name and the space that
 * would be freed, and lets the user delete the item and then move on to a full trash scan. launch
 * starts the screen with an UnusedApkTrashItem extra, and onCreate reads that item back and fills
 * the views. onDelete acts twice in sequence: the first tap cleans, and the second opens
 * TrashActivity. deleteStarted and sizeText carry state between those two taps. AmVsInterManager
 * is disabled in onCreate and re-enabled in onDestroy.
 */
package com.brivirel.optimizer.activity;

import bolts.Task;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.brivirel.ads.advertiser.amvsinter.AmVsInterManager;
import com.brivirel.optimizer.R;
import com.brivirel.optimizer.appmanager.AppItem;
import com.brivirel.optimizer.clean.UnusedApkTrashItem;
import com.brivirel.optimizer.database.AppItemDaoImpl;
import com.brivirel.optimizer.util.SizeFormatter;
import com.brivirel.optimizer.analytics.AnalyticsManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.concurrent.Callable;

/**
 * Displays summary information for cleaning up traces in specified apk
 */
public class CleanApkAfterInstallActivity extends AppCompatActivity {

  /**
   * Key under which launch stores the trash item and onCreate reads it back.
   */
  private static final String EXTRA_TRASH_APK = "extra_trash_apk";

  private UnusedApkTrashItem trashItem;
  /**
   * Stays false until the first onDelete tap; after that, a tap leaves for TrashActivity instead
   * of cleaning again.
   */
  private boolean deleteStarted;
  /**
   * Formatted size kept from onCreate so the finished message can reuse it.
   */
  private String sizeText;
  /**
   * Reused for every icon URI; scheme and authority are overwritten on each build.
   */
  private Uri.Builder uriBuilder = new Uri.Builder();

  @InjectView(R.id.iv_icon)
  ImageView mIcon;
  @InjectView(R.id.tv_progress)
  TextView mProgressText;
  @InjectView(R.id.tv_installed)
  TextView mInstalled;
  @InjectView(R.id.tv_can_be_cleaned)
  TextView mCanBeCleaned;
  @InjectView(R.id.btn_clean)
  Button mClean;
  @InjectView(R.id.pb_clean)
  ProgressBar mCleanProgress;
  @InjectView(R.id.container_progress)
  View mProgressContainer;

  @Override protected void onCreate(Bundle savedInstanceState) {
    // Called before super.onCreate so the activity appears without a transition animation.
    overridePendingTransition(0, 0);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_clean_apk_after_install);
    // Kept off for the whole life of this screen; onDestroy turns it back on.
    AmVsInterManager.getInstance().setEnabled(false);

    Intent intent = getIntent();
    if (intent != null) {
      // Views are injected only when an intent is present; otherwise the activity finishes without
      // touching any field.
      ButterKnife.inject(this);
      trashItem = intent.getParcelableExtra(EXTRA_TRASH_APK);
      String appPackage = trashItem.packageName;
      ImageLoader.getInstance().displayImage(uriBuilder.scheme("app_icon").authority(appPackage).build().toString(),
          mIcon);
      try {
        // The name comes from the local AppItem table first, and from the installed package label
        // only when there is no row. If the package is not installed either, the exception is
        // printed and mInstalled keeps its layout text.
        AppItem appItem = (new AppItemDaoImpl()).findByPackageName(appPackage);
        String title;
        if (appItem != null) {
          title = appItem.getAppName();
        } else {
          ApplicationInfo appInfo =
              getPackageManager().getApplicationInfo(appPackage, 0);
          title = appInfo.loadLabel(getPackageManager()).toString();
        }
        mInstalled.setText(getString(R.string.apk_clean_app_installed, title));

      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
      }
      sizeText = SizeFormatter.toFormattedSize(this, trashItem.size).toString();
      mCanBeCleaned.setText(getString(R.string.apk_clean_will_free, sizeText));
      int colorId = ContextCompat.getColor(this, R.color.green_text_color);
      // Lollipop and later tint the bar with a color list; older versions multiply the color into
      // the progress drawable instead.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        mCleanProgress.setProgressTintList(ColorStateList.valueOf(colorId));
      } else {
        mCleanProgress.getProgressDrawable().setColorFilter(colorId, PorterDuff.Mode.MULTIPLY);
      }
    } else {
      finish();
      overridePendingTransition(0, 0);
    }
  }

  public static void launch(Context context, UnusedApkTrashItem trashItem){
    Intent intent = new Intent(context, CleanApkAfterInstallActivity.class);
    // Needed because context may not be an Activity, and starting an activity from a non-Activity
    // context requires a new task.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra(EXTRA_TRASH_APK, trashItem);
    context.startActivity(intent);
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
    // Suppresses the exit animation; it follows super.onBackPressed, which finishes the activity.
    overridePendingTransition(0, 0);
  }

  @OnClick(R.id.iv_close)
  public void onClose() {
    finish();
  }

  @OnClick(R.id.btn_clean)
  public void onDelete() {
    if (!deleteStarted) {
      // Cleaning runs on a background thread, and its completion is not observed here.
      Task.callInBackground(new Callable<Object>() {
        @Override public Object call() {
          trashItem.clean();
          return null;
        }
      });
      deleteStarted = true;
      mInstalled.setText(R.string.cleaning);
      mCanBeCleaned.setText(R.string.please_wait);
      mClean.setVisibility(View.GONE);
      mProgressContainer.setVisibility(View.VISIBLE);
      // The bar is driven by a fixed 0 to 100 animation over 2000 ms, not by the cleaning task.
      // AccelerateDecelerateInterpolator moves it slowly at both ends, reaching 50 at 1000 ms.
      ObjectAnimator animator = ObjectAnimator.ofInt(mCleanProgress, "progress", 0, 100);
      animator.setDuration(2000);
      animator.setInterpolator(new AccelerateDecelerateInterpolator());
      animator.addListener(new Animator.AnimatorListener() {
        @Override public void onAnimationStart(Animator animation) {
        }

        // Turns the same button into a scan action; the next tap finds deleteStarted true and
        // opens TrashActivity.
        @Override public void onAnimationEnd(Animator animation) {
          mProgressContainer.setVisibility(View.GONE);
          mClean.setVisibility(View.VISIBLE);
          mClean.setText(R.string.scan);
          mCanBeCleaned.setText(R.string.scan_for_trash);
          mInstalled.setText(getString(R.string.apk_clean_size, sizeText));
          mIcon.setImageResource(R.drawable.icn_greencheck);
        }

        @Override public void onAnimationCancel(Animator animation) {
        }

        @Override public void onAnimationRepeat(Animator animation) {
          mProgressContainer.setVisibility(View.GONE);
          mClean.setVisibility(View.VISIBLE);
        }
      });
      animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override public void onAnimationUpdate(ValueAnimator animation) {
          // ofInt produces Integer values, which matches the unboxing cast.
          int val = (Integer) animation.getAnimatedValue();
          mProgressText.setText(String.valueOf(val));
        }
      });
      animator.start();
    } else {
      // Second tap: opens the trash screen, logs where the user came from, and closes this one.
      Intent intent = new Intent(this, TrashActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(intent);
      AnalyticsManager.getInstance().facebook.logEvent("Start From Deeplink", "Source",
          "Dialog Delete APK files");
      finish();
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    AmVsInterManager.getInstance().setEnabled(true);
  }
}
