/*
 * Catalogues the home-screen widget kinds, tying each numeric id to its provider class, layout
 * resource and name string resource. Lookups go from an id or a provider class name back to a
 * type, with WIDGET_ALL returned whenever nothing matches.
 */
package com.brivirel.optimizer.widget;

import com.brivirel.optimizer.R;

/**
 * Types of widget
 */
public enum WidgetType {

    WIDGET_BATTERY_2X1(0, Battery2x1Widget.class, R.layout.widget_battery_layout, R.string.beros_widget_battery_2x1),
    WIDGET_TOGGLE_4X1(1, Toggle4x1Widget.class, R.layout.widget_toggle_layout, R.string.beros_widget_toggle_4x1),
    WIDGET_PROCESSES_4X4(2, RunningProcesses4x4Widget.class, R.layout.widget_4x4_layout, R.string.beros_widget_4x4_running_processes),
    WIDGET_RAM_4X1(3, Ram4x1Widget.class, R.layout.widget_ram_layout, R.string.beros_widget_ram_4x1),
    WIDGET_STORAGE_4X1(4, Storage4x1Widget.class, R.layout.widget_storage_layout, R.string.beros_widget_storage_4x1),

    // Fallback for unknown ids and class names
    WIDGET_ALL(10, BaseWidgetProvider.class, -1, -1);

    /**
     * Extra key marking that an update comes from a widget
     */
    public final static String EXTRA_FROM_WIDGET = "extra_from_widget";

    public final int id;
    public final int layoutRes;
    public final int nameRes;

    private Class<? extends BaseWidgetProvider> widgetClass;

    WidgetType(int id, Class<? extends BaseWidgetProvider> widgetClass, int layout, int name) {
        this.id = id;
        this.widgetClass = widgetClass;
        this.layoutRes = layout;
        this.nameRes = name;
    }

    public int getId() {
        return id;
    }

    public Class<? extends BaseWidgetProvider> getWidgetClass() {
        return widgetClass;
    }

    /**
     * Returns the simple name, such as Toggle4x1Widget, whereas fromClassName compares against the
     * package-qualified canonical name.
     */
    public String getWidgetClassName() {
        return widgetClass.getSimpleName();
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    public static WidgetType fromClassName(String wName) {
        for (WidgetType t : WidgetType.values()) {
            // Matching uses getCanonicalName, so wName must be the fully qualified class name;
            // WIDGET_ALL itself matches the BaseWidgetProvider name.
            if (t.widgetClass.getCanonicalName().equals(wName)) {
                return t;
            }
        }

        return WIDGET_ALL;
    }

    /**
     * Ids 0 to 4 and 10 are defined; any other id, for example 7, returns WIDGET_ALL.
     */
    public static WidgetType fromId(int id) {
        for (WidgetType t : WidgetType.values()) {
            if (t.id == id) {
                return t;
            }
        }

        return WIDGET_ALL;
    }
}
