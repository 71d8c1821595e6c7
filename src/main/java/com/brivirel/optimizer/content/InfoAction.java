/*
 * Pairs a label with the Runnable to run for it; both are fixed at construction.
 */
package com.brivirel.optimizer.content;

public final class InfoAction {
    public final String label;
    public final Runnable callback;

    public InfoAction(String label, Runnable callback) {
        this.label = label;
        this.callback = callback;
    }
}
