/*
 * Lists the suggestion screens that get indexed; each constant pairs a URL path segment with the
 * string resource used as its display name.
 */
package com.brivirel.optimizer.indexing;

import com.brivirel.optimizer.R;

public enum SuggestionType{
    STORAGE("storage", R.string.suggestion_storage),
    RAM("ram", R.string.suggestion_ram),
    BATTERY("battery", R.string.suggestion_battery),
    APP_MANAGER("app_manager", R.string.suggestion_apps),
    GAMES("games", R.string.suggestion_games);

    public String path;
    int titleRes;

    SuggestionType(String path, int titleRes){
        this.path = path;
        this.titleRes = titleRes;
    }
}
