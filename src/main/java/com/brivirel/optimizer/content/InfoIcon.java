/*
 * Icon given either by resource id or by name; resId stays -1 for a name.
 */
package com.brivirel.optimizer.content;

public final class InfoIcon {
    public String resName;
    public int resId = -1;

    public InfoIcon(int resId) {
        this.resId = resId;
    }

    public InfoIcon(String resName) {
        this.resName = resName;
    }
}
