/*
 * Ties shared services to the activity lifecycle. Billing is initialized in onCreate and released
 * in onDestroy, ExtensionManager hears create, resume and destroy, and Pubnative hears resume,
 * pause and destroy. The launching intent is parsed as a deep link and logged when complete. Its
 * indexable is kept in an AppIndexer so onStart and onStop can open and close a matching Firebase
 * user action. The menu hides remove-ads once it is purchased, handleMenuItem routes the shared
 * menu ids, and activity results go to the billing processor.
 */
package com.brivirel.optimizer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.analytics.AnalyticsManager;
import com.brivirel.optimizer.billing.BillingManager;
import com.brivirel.optimizer.extension.ExtensionManager;
import com.brivirel.optimizer.indexing.AppIndexer;
import com.brivirel.optimizer.indexing.DeepLinkData;
import com.brivirel.optimizer.settings.AppPreferences;
import com.brivirel.optimizer.settings.SettingsActivity;
import com.brivirel.optimizer.util.FileExtensions;
import com.brivirel.optimizer.util.Navigation;
import com.google.firebase.appindexing.FirebaseUserActions;

import net.pubnative.library.Pubnative;

public class BaseActivity2 extends AppCompatActivity {

    /**
     * Created in onCreate from the deep link; its indexable may be null, which onStart and onStop
     * check before reporting.
     */
    private AppIndexer appIndexer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BillingManager.getInstance().init(getApplicationContext());
        ExtensionManager.onActivityCreate(this);

        DeepLinkData deeplink = new DeepLinkData(getIntent());
        // Logs only when the intent carried both a non-empty event name and an indexable; the
        // Source value joins them with a slash.
        if (!TextUtils.isEmpty(deeplink.eventName) && deeplink.indexable != null) {
            AnalyticsManager.getInstance().tracker.logEvent("Start From Deeplink", "Source", deeplink.eventName + "/" + deeplink.indexable.name());
        }

        // Built even when the indexable is null, so appIndexer itself is never null after
        // onCreate.
        appIndexer = new AppIndexer(deeplink.indexable, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (appIndexer.indexable != null) {
            // Started here and ended in onStop with the same indexable's action, so each start has
            // a matching end.
            FirebaseUserActions.getInstance().start(appIndexer.indexable.toAction());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ExtensionManager.onActivityResume(this);
        Pubnative.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Pubnative.onPause();
    }

    @Override
    protected void onStop() {
        if (appIndexer.indexable != null) {
            FirebaseUserActions.getInstance().end(appIndexer.indexable.toAction());
        }
        super.onStop();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem remove_ads = menu.findItem(R.id.action_remove_ads);
        if (remove_ads != null) {
            // The item is looked up by id and may be absent from the inflated menu, hence the null
            // check; it is shown only while remove-ads is unpaid.
            remove_ads.setVisible(!AppPreferences.getInstance().isAdsRemovePurchased());
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Returns true for the five shared ids and false for any other, so a subclass that calls it
     * can handle the rest itself; final, so subclasses can't change the routing.
     */
    protected final boolean handleMenuItem(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                Navigation.navigateUp(this);
                handled = true;
                break;
            case R.id.action_settings:
                SettingsActivity.start(this);
                handled = true;
                break;
            case R.id.action_help:
                HelpMoreActivity.startPage(this, true);
                handled = true;
                break;
            case R.id.action_rate:
                FileExtensions.appStore.openProductPage(this, "com.brivirel.optimizer");
                handled = true;
                break;
            case R.id.action_remove_ads:
                BillingManager.getInstance().startPurchaseFlow(this);
                handled = true;
                break;
        }
        return handled;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BillingManager.getInstance().release();
        ExtensionManager.onActivityDestroy(this);
        Pubnative.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BillingManager manager = BillingManager.getInstance();
        if (manager.ready && manager.billingProcessor != null) {
            manager.billingProcessor.handleActivityResult(requestCode, resultCode, data);
        }
    }
}
