package com.brivirel.am3;

/**
 * Callback passed along with a tracked event.
 */
public interface Callback {

    /**
     * Signals that the tracked event has been handled. Am3Events never calls it when no session
     * manager exists.
     */
    void onComplete();

}
