/*
 * Maps the category names the server sends onto a fixed set of app groups. Each group carries a
 * numeric id and a string resource for its label. Several server names can fold into one group:
 * "comics" and "entertainment" both become ENTERTAINMENT.
 */
package com.brivirel.optimizer.categorization;

import com.brivirel.optimizer.R;

public enum AppCategory {

    BOOKS_AND_EDUCATION(1, R.string.cat_books),
    COMMUNICATION(2, R.string.cat_communication),
    ENTERTAINMENT(3, R.string.cat_entertainment),
    FINANCE(4, R.string.cat_finance),
    GAMES(5, R.string.cat_games),
    HEALTH_AND_FITNESS(6, R.string.cat_health),
    MEDIA_AND_PHOTOS(7, R.string.cat_media),
    NEWS_AND_WEATHER(8, R.string.cat_news),
    PERSONALIZATION(9, R.string.cat_personalization),
    LIFESTYLE_AND_SHOPPING(10, R.string.cat_lifestyle),
    SOCIAL(11, R.string.cat_social),
    SPORTS(12, R.string.cat_sports),
    PRODUCTIVITY(13, R.string.cat_productivity),
    TRAVEL_AND_LOCAL(14, R.string.cat_travel),
    /**
     * INITIAL shares UNKNOWN's label but has its own id, 15, and fromServerName never returns it.
     */
    INITIAL(15, R.string.cat_unknown),
    /**
     * UNKNOWN has id 0 and is what any unrecognised server name resolves to.
     */
    UNKNOWN(0, R.string.cat_unknown);

    public final int categoryId;
    public final int labelRes;

    AppCategory(int categoryId, int labelRes) {
        this.categoryId = categoryId;
        this.labelRes = labelRes;
    }

    /**
     * Matching is exact and case-sensitive, so "Game" falls through to UNKNOWN while "game" gives
     * GAMES. A null argument throws NullPointerException, because a Java switch on a null String
     * does.
     */
    public static AppCategory fromServerName(String serverName) {
        switch (serverName) {
            case "education":
            case "books_and_reference":
                return BOOKS_AND_EDUCATION;
            case "communication":
                return COMMUNICATION;
            case "entertainment":
            case "comics":
                return ENTERTAINMENT;
            case "finance":
                return FINANCE;
            case "game":
                return GAMES;
            case "health_and_fitness":
            case "medical":
                return HEALTH_AND_FITNESS;
            case "photography":
            case "media_and_video":
            case "music_and_audio":
                return MEDIA_AND_PHOTOS;
            case "news_and_magazines":
            case "weather":
                return NEWS_AND_WEATHER;
            case "personalization":
            case "app_wallpaper":
            case "app_widgets":
                return PERSONALIZATION;
            case "lifestyle":
            case "shopping":
                return LIFESTYLE_AND_SHOPPING;
            case "social":
                return SOCIAL;
            case "sports":
                return SPORTS;
            case "productivity":
            case "business":
            case "libraries_and_demo":
            case "tools":
                return PRODUCTIVITY;
            case "travel_and_local":
            case "transportation":
                return TRAVEL_AND_LOCAL;
            // Listing "unknown" changes nothing, since default already yields UNKNOWN; it just
            // records that the server sends this value.
            case "unknown":
            default:
                return UNKNOWN;
        }
    }
}
