/*
 * Callback for a start notice plus message and error strings.
 */
package com.brivirel.helpmorelib.util;

public interface LogListener {
    void onStart();
    void onMessage(String message);
    void onError(String error);
}
