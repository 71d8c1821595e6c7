/*
 * Parses a VIEW intent's URI. When the scheme and host match and the first path segment equals a
 * SuggestionType path, that type and the INDEXING event name are set; otherwise both fields stay
 * null.
 */
package com.brivirel.optimizer.indexing;

import android.content.Intent;
import android.net.Uri;

import java.util.List;

public final class DeepLinkData {
    public String eventName;
    public SuggestionType indexable;

    public DeepLinkData(Intent intent) {
        Uri uri = intent != null ? intent.getData() : null;
        if (uri == null || !Intent.ACTION_VIEW.equals(intent.getAction())
                || !"boosterkit".equals(uri.getScheme()) || !"boosterk.it".equals(uri.getHost())) {
            return;
        }
        List<String> segments = uri.getPathSegments();
        // A URI with no path segments sets nothing.
        if (segments.isEmpty()) {
            return;
        }
        for (SuggestionType type : SuggestionType.values()) {
            if (type.path.equals(segments.get(0))) {
                indexable = type;
                eventName = LaunchSourceType.INDEXING.name();
                break;
            }
        }
    }
}
