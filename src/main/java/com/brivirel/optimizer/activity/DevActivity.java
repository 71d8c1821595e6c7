/*
 * Provides developer controls. It shows fixed build info, previews notifications of a chosen type,
 * toggles which ad kinds show, rebroadcasts the stored ad settings, copies the database to
 * external storage, and switches the purchased state on or off. Checkbox changes are saved through
 * AppPreferences and posted on the event bus as a SettingsHolderEvent. The spinner listener
 * records the selected position, and onShowNotificationClick later turns that position into a
 * notification type.
 */
package com.brivirel.optimizer.activity;

import bolts.Continuation;
import bolts.Task;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.eventbus.EventBusHolder;
import com.brivirel.optimizer.eventbus.SettingsHolderEvent;
import com.brivirel.optimizer.notification.NotificationPresenter;
import com.brivirel.optimizer.settings.AdShowConfig;
import com.brivirel.optimizer.settings.AppPreferences;
import com.brivirel.optimizer.billing.BillingManager;
import com.brivirel.optimizer.util.ToastUtils;
import com.brivirel.optimizer.taskman.RamCleanIntentService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.concurrent.Callable;

public class DevActivity extends AppCompatActivity {

  @InjectView(R.id.tv_version) TextView mVersion;
  @InjectView(R.id.notification_stytle) Spinner mAppCompatSpinner;
  @InjectView(R.id.btn_show_notification) Button mShowNotification;
  @InjectView(R.id.chb_show_inter_ads) CheckBox mShowInterAds;
  @InjectView(R.id.chb_show_native_ads) CheckBox mShowNativeAds;
  /**
   * Spinner position of the chosen style, 0 until a selection arrives; it is used as an index into
   * NotificationType.values().
   */
  private int selectedStyleIndex;
  /**
   * Shared by both checkboxes, so toggling either one saves the current state of both, native
   * first and then inter.
   */
  private CompoundButton.OnCheckedChangeListener adsCheckedListener =
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          AdShowConfig config = new AdShowConfig(mShowNativeAds.isChecked(),
              mShowInterAds.isChecked());
          AppPreferences.getInstance().setAdShowConfig(config);
          EventBusHolder.getInstance().post(new SettingsHolderEvent(config));
        }
      };
  private AdapterView.OnItemSelectedListener styleSelectedListener =
      new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
          selectedStyleIndex = position;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
      };

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_dev);
    ButterKnife.inject(this);

    // The text is built from fixed values rather than read from the package at run time.
    mVersion.setText(
        String.format("Version Code %d, Version Name %s, Build Type %s, Flavor %s",
            15, "1.6", "release",
            "google"));

    // Listeners are attached only after injection has filled the views. The checkboxes start in
    // their layout state, so the first toggle saves both states exactly as shown.
    mAppCompatSpinner.setOnItemSelectedListener(styleSelectedListener);
    mShowInterAds.setOnCheckedChangeListener(adsCheckedListener);
    mShowNativeAds.setOnCheckedChangeListener(adsCheckedListener);
  }

  @OnClick(R.id.btn_show_notification) void onShowNotificationClick() {
    NotificationPresenter presenter = new NotificationPresenter(this);
    // The spinner position is used directly as the enum ordinal, so the spinner entries must
    // follow the order of NotificationType's constants; a position beyond them throws
    // ArrayIndexOutOfBoundsException.
    NotificationPresenter.NotificationType type =
        NotificationPresenter.NotificationType.values()[selectedStyleIndex];
    // RAM_CONSUMPTION goes through RamCleanIntentService with the RAM clean action; every other
    // type is shown by the presenter with no extra data.
    if (type != NotificationPresenter.NotificationType.RAM_CONSUMPTION) {
      presenter.show(type, null);
    } else {
      Intent intent = new Intent(this, RamCleanIntentService.class);
      intent.setAction("com.brivirel.optimizer.ACTION_RAM_CLEAN");
      startService(intent);
    }
  }

  @OnClick(R.id.btn_reload_real_config) void reloadRealConfig() {
    // Posts the stored config unchanged, so subscribers reapply it even if no checkbox was
    // touched.
    EventBusHolder.getInstance().post(new SettingsHolderEvent(AppPreferences.getInstance().getAdShowConfig()));
  }

  // Copies the app database to external storage, then shows a toast on the UI thread
  @OnClick(R.id.btn_db_backup) void backupDb(){
    Task.callInBackground(new Callable<Object>() {
      @Override public Object call() throws IOException {
        File sd = Environment.getExternalStorageDirectory();
        File data = Environment.getDataDirectory();
        // Copies only when external storage is writable and the database file exists; in every
        // other case the callable returns null.
        if (sd.canWrite()) {
          String currentDBPath = "//data//com.brivirel.optimizer//databases//opti_data.db";
          String backupDBPath = "opti_data.db";
          File currentDB = new File(data, currentDBPath);
          File backupDB = new File(sd, backupDBPath);

          if (currentDB.exists()) {
            FileChannel src = new FileInputStream(currentDB).getChannel();
            FileChannel dst = new FileOutputStream(backupDB).getChannel();
            // Requests a transfer starting at position 0 for src.size() bytes, which is the whole
            // database file.
            dst.transferFrom(src, 0, src.size());
            src.close();
            dst.close();
            return Boolean.TRUE;
          }
        }
        return null;
      }
    }).continueWith(new Continuation<Object, Object>() {
      @Override public Object then(Task<Object> task) {
        // Runs on the UI thread so the toast can be shown; both an exception from the copy and a
        // null result count as failure.
        if (task.isFaulted() || task.getResult() == null) {
          ToastUtils.showToast(DevActivity.this, "Db backup failed!");
        } else {
          ToastUtils.showToast(DevActivity.this, "Db was backuped!");
        }
        return null;
      }
    }, Task.UI_THREAD_EXECUTOR);
  }

  @OnClick(R.id.btn_purchase_on)
  public void purchaseOn() {
    BillingManager.getInstance().activatePurchase();
  }

  @OnClick(R.id.btn_purchase_off)
  public void purchaseOff() {
    // Clears the purchased flag directly, while purchaseOn goes through activatePurchase.
    BillingManager.getInstance().setPurchased(false);
  }
}
