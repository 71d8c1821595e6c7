// Stand-in for MoPub's VisibilityTracker (MoPub SDK): holds the tracked views; with no ads placed,
// it never reports a change.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class VisibilityTracker {

    public interface VisibilityTrackerListener {
        void onVisibilityChanged(List<View> visibleViews, List<View> invisibleViews);
    }

    private final List<View> views = new ArrayList<>();
    private VisibilityTrackerListener listener;

    public VisibilityTracker(Context context) {
    }

    public void setVisibilityTrackerListener(VisibilityTrackerListener listener) {
        this.listener = listener;
    }

    public void addView(View view, int minPercentageViewed) {
        if (!views.contains(view)) {
            views.add(view);
        }
    }

    public void destroy() {
        views.clear();
        listener = null;
    }
}
