/*
 * Maps apps to a fixed set of categories, each with a numeric code and a string resource for its
 * title. fromCode turns a stored code back into a constant, and fromTag turns a lower-case tag
 * string into one, with several tags often sharing a category. Both fall back to UNKNOWN for
 * anything they do not match.
 */
package com.brivirel.optimizer.categorization;

public enum Category {
    BOOKS_AND_EDUCATION(1, 2131624023),
    COMMUNICATION(2, 2131624024),
    ENTERTAINMENT(3, 2131624025),
    FINANCE(4, 2131624027),
    GAMES(5, 2131624028),
    HEALTH_AND_FITNESS(6, 2131624029),
    MEDIA_AND_PHOTOS(7, 2131624031),
    NEWS_AND_WEATHER(8, 2131624033),
    PERSONALIZATION(9, 2131624034),
    LIFESTYLE_AND_SHOPPING(10, 2131624030),
    SOCIAL(11, 2131624036),
    SPORTS(12, 2131624037),
    PRODUCTIVITY(13, 2131624035),
    TRAVEL_AND_LOCAL(14, 2131624038),
    /**
     * INITIAL and UNKNOWN share one title resource. fromTag never yields INITIAL; only
     * fromCode(15) does.
     */
    INITIAL(15, 2131624039),
    UNKNOWN(0, 2131624039);
    public final int code;
    public final int titleRes;

    Category(int code, int titleRes) {
        this.code = code;
        this.titleRes = titleRes;
    }

    /**
     * Does a linear scan over values(), and because the codes are distinct the match is unique.
     * For example, fromCode(5) gives GAMES, while fromCode(0) and fromCode(42) both give UNKNOWN.
     */
    public static Category fromCode(int code) {
        for (Category category : values()) {
            if (category.code == code) {
                return category;
            }
        }
        return UNKNOWN;
    }

    /**
     * Matching is exact and case-sensitive, so "Game" falls to UNKNOWN while "game" gives GAMES. A
     * null tag throws NullPointerException from the String switch.
     */
    public static Category fromTag(String tag) {
        Category category;
        switch (tag) {
            case "books_and_reference":
            case "education":
                category = BOOKS_AND_EDUCATION;
                break;
            case "communication":
                category = COMMUNICATION;
                break;
            case "comics":
            case "entertainment":
                category = ENTERTAINMENT;
                break;
            case "finance":
                category = FINANCE;
                break;
            case "game":
                category = GAMES;
                break;
            case "health_and_fitness":
            case "medical":
                category = HEALTH_AND_FITNESS;
                break;
            case "media_and_video":
            case "music_and_audio":
            case "photography":
                category = MEDIA_AND_PHOTOS;
                break;
            case "news_and_magazines":
            case "weather":
                category = NEWS_AND_WEATHER;
                break;
            case "personalization":
            case "app_wallpaper":
            case "app_widgets":
                category = PERSONALIZATION;
                break;
            case "lifestyle":
            case "shopping":
                category = LIFESTYLE_AND_SHOPPING;
                break;
            case "social":
                category = SOCIAL;
                break;
            case "sports":
                category = SPORTS;
                break;
            case "tools":
            case "business":
            case "libraries_and_demo":
            case "productivity":
                category = PRODUCTIVITY;
                break;
            case "travel_and_local":
            case "transportation":
                category = TRAVEL_AND_LOCAL;
                break;
            // The explicit "unknown" case and every unlisted tag both land on UNKNOWN.
            case "unknown":
            default:
                category = UNKNOWN;
                break;
        }

        return category;
    }
}
