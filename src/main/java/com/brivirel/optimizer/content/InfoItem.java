/*
 * Immutable suggestion card: title and description text plus the InfoAction and InfoIcon it
 * carries, all set once.
 */
package com.brivirel.optimizer.content;

public final class InfoItem {
    public final String title;
    public final String description;
    public final InfoAction action;
    public final InfoIcon icon;

    public InfoItem(String title, String description, InfoAction action, InfoIcon icon) {
        this.title = title;
        this.description = description;
        this.action = action;
        this.icon = icon;
    }
}
