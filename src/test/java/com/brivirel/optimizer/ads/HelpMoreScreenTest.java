/*
 * Points the help content at a local server and repeats the sync until the served page is saved
 * locally. It then opens the help screen and checks its tabs, the pager position, an empty
 * house-ad list and a WebView showing the saved file. A second test checks that the house-ad
 * adapter leaves a click URL without campaign markers and that a second ad in one slot counts as a
 * change.
 */
package com.brivirel.optimizer.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.brivirel.help.HelpManager;
import com.brivirel.help.fragments.HelpPageFragment;
import com.brivirel.helpmorelib.ads.AdAdapter;
import com.brivirel.helpmorelib.ads.AdHolder;
import com.brivirel.helpmorelib.ads.BannerWallFragment;
import com.brivirel.helpmorelib.content.HelpMoreContent;
import com.brivirel.helpmorelib.settings.AppSettings;
import com.brivirel.optimizer.R;
import com.brivirel.optimizer.activity.HelpMoreActivity;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.StaticNativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HelpMoreScreenTest {

    @Test
    public void helpTabShowsThePageServedFromTheHelpUrl() throws Exception {
        // Fixes the locale so the English page names, and the US local path, are used.
        Locale.setDefault(Locale.US);
        try (LocalServer server = new LocalServer()) {
            server.serve("/kit/help_en.html", "<html><body>Served help page</body></html>")
                    .serve("/kit/more_en.html", "<html><body>Served more page</body></html>");
            Application app = RuntimeEnvironment.getApplication();
            // commit writes synchronously, so the base URL is stored before prepare and start read
            // it.
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putString(HelpMoreContent.KEY_HELP_BASE_URL, server.url("/kit/")).commit();
            HelpMoreContent.prepare();
            File saved = new File(HelpManager.getHelpLocalPath(Locale.US));
            // The start-up sync (to the default URL) may still hold the sync lock: start again
            // until the page from this server is saved whole.
            for (int i = 0; i < 200 && !(saved.exists() && read(saved).contains("Served help page")); i++) {
                // Each attempt may be refused while another sync holds the lock. The loop allows
                // up to 200 tries 50 ms apart, about 10 seconds.
                HelpMoreContent.start();
                Thread.sleep(50);
            }
            assertTrue(read(saved).contains("Served help page"));
        }

        // Built after the server is closed, so the page can come only from the saved file.
        HelpMoreActivity activity = Robolectric.buildActivity(HelpMoreActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // Two tabs with More first; the pager opens on index 1, the Help tab.
        assertEquals(2, tabs.getTabCount());
        assertEquals("More", tabs.getTabAt(0).getText().toString());
        assertEquals("Help", tabs.getTabAt(1).getText().toString());
        ViewPager pager = activity.findViewById(R.id.help_more_pager);
        assertEquals(1, pager.getCurrentItem());
        WebView webView = null;
        RecyclerView houseAds = null;
        // Finds the help WebView and the banner-wall list among the fragments. If either is
        // absent, the asserts below fail with a NullPointerException.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HelpPageFragment) {
                webView = fragment.getView().findViewById(com.brivirel.help.R.id.helpMoreWebView);
            } else if (fragment instanceof BannerWallFragment) {
                houseAds = (RecyclerView) fragment.getView();
            }
        }
        // No house ads have loaded, so the wall is empty.
        assertEquals(0, houseAds.getAdapter().getItemCount());
        // The WebView loaded the local copy, not the server URL.
        assertEquals("file:///" + HelpManager.getHelpLocalPath(Locale.US), shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void houseAdsKeepAClickUrlWithoutCampaignMarkersAndASecondAdInTheSameSlotIsAChange() {
        // A campaign is stored before the ads are added, and the assert below checks it leaves the
        // click URL as set.
        AppSettings.getInstance().getPreferences().edit().putString("key_adjust_campaign", "summer").commit();
        AdAdapter adapter = new AdAdapter();
        final List<String> notified = new ArrayList<>();
        // Records each insert and change notification by its start position.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notified.add("inserted " + positionStart);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notified.add("changed " + positionStart);
            }
        });
        StaticNativeAd first = new StaticNativeAd();
        first.setClickDestinationUrl("https://store.example/details?id=app");
        adapter.addAd(new AdHolder(new NativeAd("unit", first, null), null));
        // A second ad for the same slot replaces the first: the count stays 1 and the notification
        // is a change at 0.
        adapter.addAd(new AdHolder(new NativeAd("unit", new StaticNativeAd(), null), null));
        assertEquals("https://store.example/details?id=app", first.getClickDestinationUrl());
        assertEquals(1, adapter.getItemCount());
        assertEquals(Arrays.asList("inserted 0", "changed 0"), notified);
    }

    /**
     * Reads the whole file as UTF-8.
     */
    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
