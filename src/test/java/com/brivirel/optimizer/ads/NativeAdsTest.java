/*
 * Installs two fake packages, scans them, and opens the app manager to check that the ad-wrapping
 * adapter adds no ad rows. Each row must map back to its own original position. It also loads two
 * native ads in a row into one optimized ad view and checks that the first is destroyed and only
 * one child view remains.
 */
package com.brivirel.optimizer.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.activity.AppManagerActivity;
import com.brivirel.optimizer.appmanager.AppScanner;
import com.mopub.nativeads.ExtendedMoPubRecyclerAdapter;
import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.MoPubRecyclerViewHolder;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.OptimizedMoPubNativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeAdsTest {

    @Test
    public void theAdWrappedAppListMapsEveryRowBackToTheAppsOwnRows() throws Exception {
        install("com.example.beta", "Beta Maps");
        install("com.example.alpha", "Alpha Notes");
        // Scans after installing, so the list holds these two apps.
        AppScanner.update(RuntimeEnvironment.getApplication());

        AppManagerActivity appManager = Robolectric.buildActivity(AppManagerActivity.class).setup().visible().get();
        RecyclerView list = appManager.findViewById(R.id.recycler_view);
        // Waits up to 200 rounds for two items and a bound holder at position 1, idling the looper
        // and sleeping 20 ms each round.
        for (int i = 0; i < 200 && (list.getAdapter().getItemCount() < 2 || list.findViewHolderForAdapterPosition(1) == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        ExtendedMoPubRecyclerAdapter adapter = (ExtendedMoPubRecyclerAdapter) list.getAdapter();
        // Exactly two items means no ad row was inserted.
        assertEquals(2, adapter.getItemCount());
        for (int position = 0; position < 2; position++) {
            // With no ads, each adapter position maps to itself and no row uses an ad holder.
            assertEquals(position, adapter.getOriginalPosition(position));
            assertFalse(list.findViewHolderForAdapterPosition(position) instanceof MoPubRecyclerViewHolder);
        }
    }

    @Test
    public void aNewlyLoadedNativeAdDestroysTheOneItReplaces() {
        OptimizedMoPubNativeAd adView = new OptimizedMoPubNativeAd(RuntimeEnvironment.getApplication());
        MoPubAdRenderer renderer = new MoPubAdRenderer() {
            @Override
            public View createAdView(Context context, ViewGroup parent) {
                return new View(context);
            }
        };
        final boolean[] firstDestroyed = {false};
        // Records destroy but still calls super, so the normal teardown runs.
        NativeAd first = new NativeAd("unit", null, renderer) {
            @Override
            public void destroy() {
                firstDestroyed[0] = true;
                super.destroy();
            }
        };

        adView.onNativeLoad(first);
        // Loading the first ad must not destroy it.
        assertFalse(firstDestroyed[0]);
        adView.onNativeLoad(new NativeAd("unit", null, renderer));

        assertTrue(firstDestroyed[0]);
        // One child means the old ad view was removed when the new one was added.
        assertEquals(1, adView.getChildCount());
    }

    private static void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // PackageItemInfo.loadLabel returns nonLocalizedLabel when it is set, so the list shows
        // these names.
        info.applicationInfo.nonLocalizedLabel = label;
        // Points at the app's own code file so each fake package has a source file that exists.
        info.applicationInfo.sourceDir = RuntimeEnvironment.getApplication().getPackageCodePath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
