/*
 * Lists the app sections that can be indexed. Each section has a lowercase string key, such as
 * "app_manager", and a title string resource. getKey and getTitleRes return these values.
 */
package com.brivirel.optimizer.indexing;

import android.support.annotation.StringRes;

public enum BoosterKitIndexableType {

    STORAGE("storage", 2131624388),
    RAM("ram", 2131624387),
    BATTERY("battery", 2131624385),
    APP_MANAGER("app_manager", 2131624384),
    GAMES("games", 2131624386);

    private String key;
    @StringRes
    private int titleRes;

    BoosterKitIndexableType(String key, int titleRes) {
        this.key = key;
        this.titleRes = titleRes;
    }

    public String getKey() {
        return key;
    }

    public int getTitleRes() {
        return titleRes;
    }
}
