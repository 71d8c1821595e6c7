/*
 * Assembles suggestion cards from string and drawable resources. Each card's InfoAction holds a
 * Runnable that launches a screen through the context given to the constructor.
 */
package com.brivirel.optimizer.content;

import android.content.Context;

import com.brivirel.optimizer.R;
import com.brivirel.optimizer.activity.GameBoostManageActivity;
import com.brivirel.optimizer.activity.MemoryActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the suggestion cards shown after a clean; each card opens another feature.
 */
public final class InfoItemsBuilder {

    public interface UnusedApksListener {
        void onUnusedApksFound();
    }

    /**
     * Not read or called by buildItems.
     */
    public UnusedApksListener listener;
    private final Context context;

    public InfoItemsBuilder(Context context) {
        this.context = context;
    }

    /**
     * The game boost card always comes first; cleanType 0 also adds the autostart card, so
     * buildItems(0) gives two items and any other value gives one.
     */
    public List<InfoItem> buildItems(int cleanType) {
        List<InfoItem> items = new ArrayList<>();
        items.add(new InfoItem(context.getString(R.string.info_game_boost_title),
                context.getString(R.string.info_game_boost_desc),
                new InfoAction(context.getString(R.string.info_open), new Runnable() {
                    @Override
                    public void run() {
                        // Runs later, when the action fires, with the captured context; an
                        // Activity passed to the constructor stays referenced by the items.
                        GameBoostManageActivity.launch(context);
                    }
                }), new InfoIcon(R.drawable.ic_info_game_boost)));
        if (cleanType == 0) {
            items.add(new InfoItem(context.getString(R.string.info_autostart_title),
                    context.getString(R.string.info_autostart_desc),
                    new InfoAction(context.getString(R.string.info_open), new Runnable() {
                        @Override
                        public void run() {
                            MemoryActivity.launchAtPage(context, true);
                        }
                    }), new InfoIcon(R.drawable.ic_info_autostart)));
        }
        return items;
    }
}
