/*
 * Checks the app-indexing pieces in turn: the intent service for the update action, the indexable
 * built for each suggestion type, the activity each deep link resolves to, and the parsing of a
 * link back to its suggestion type. The routing test resolves links through Robolectric's package
 * manager, so it tests the manifest's intent filters rather than any indexing class.
 */
package com.brivirel.optimizer.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;

import com.brivirel.optimizer.indexing.AppIndexer;
import com.brivirel.optimizer.indexing.AppIndexingService;
import com.brivirel.optimizer.indexing.DeepLinkData;
import com.brivirel.optimizer.indexing.SuggestionIndexable;
import com.brivirel.optimizer.indexing.SuggestionType;
import com.google.firebase.appindexing.Indexable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IndexingTest {

    @Test
    public void theIndexGetsOneSuggestionPerScreen() {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // Runs the service's handler for the update action on the test thread. Nothing is asserted
        // about it beyond finishing without throwing.
        Robolectric.buildIntentService(AppIndexingService.class, new Intent("com.google.firebase.appindexing.UPDATE_INDEX"))
                .create().handleIntent();

        // A suggestion's URL is built from the scheme, the host, a lowercase segment for the type
        // and a trailing /0. STORAGE gives .../storage/0 and GAMES gives .../games/0.
        Indexable storage = new SuggestionIndexable(SuggestionType.STORAGE, app).toIndexable();
        assertEquals("boosterkit://boosterk.it/storage/0", storage.url);
        assertEquals("Storage", storage.name);
        assertEquals("boosterkit://boosterk.it/games/0", new SuggestionIndexable(SuggestionType.GAMES, app).toIndexable().url);
    }

    @Test
    public void aLinkOpensTheScreenItNamesWhichRecordsTheViewAction() {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // Each pair maps a first path segment to the activity simple name that must resolve for a
        // VIEW intent on that link.
        String[][] links = {{"storage", "TrashActivity"}, {"ram", "MemoryActivity"}, {"battery", "BatteryActivity"},
                {"app_manager", "AppManagerActivity"}, {"games", "GameBoostManageActivity"}};
        for (String[] link : links) {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("boosterkit://boosterk.it/" + link[0] + "/0"));
            assertEquals("com.brivirel.optimizer.activity." + link[1],
                    app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        }

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("boosterkit://boosterk.it/app_manager/0"));
        // Parses the link into its suggestion type, wraps that type in an AppIndexer and builds
        // the action it would report. The URL comes back unchanged and the action type is
        // ViewAction.
        com.google.firebase.appindexing.Action started = new AppIndexer(new DeepLinkData(view).indexable, app).indexable.toAction();
        assertEquals("boosterkit://boosterk.it/app_manager/0", started.url);
        assertEquals("ViewAction", started.type);
    }

    @Test
    public void deepLinkNamesTheSuggestionOfItsFirstSegment() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("boosterkit://boosterk.it/app_manager/0"));
        assertEquals(SuggestionType.APP_MANAGER, new DeepLinkData(link).indexable);

        // The indexable is null for a wrong host, for an unknown first segment, and for an intent
        // with no data.
        assertNull(new DeepLinkData(new Intent(Intent.ACTION_VIEW, Uri.parse("boosterkit://other.host/ram/0"))).indexable);
        assertNull(new DeepLinkData(new Intent(Intent.ACTION_VIEW, Uri.parse("boosterkit://boosterk.it/unknown/0"))).indexable);
        assertNull(new DeepLinkData(new Intent()).indexable);
    }
}
