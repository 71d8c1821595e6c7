/*
 * Pairs each game boost list section with a numeric id, equal to its ordinal from 0 to 4, and a
 * string resource for its title.
 */
package com.brivirel.optimizer.gameboost;

import com.brivirel.optimizer.R;

public enum BoostSection {
    FOLDER(0, R.string.game_boost_manage_group_create_folder),
    BOOST(1, R.string.section_boosted),
    GAMES(2, R.string.section_games),
    ADS(3, R.string.section_ads),
    OTHER(4, R.string.section_other);

    private BoostSection(int sectionId, int titleResId) {
        this.sectionId = sectionId;
        this.titleResId = titleResId;
    }

    public int sectionId;

    public int titleResId;
}
