package com.brivirel.am3;

/**
 * {@link Callback} with an empty default implementation.
 */
abstract public class AbstractCallback implements Callback {
    /**
     * Does nothing, so subclasses override it only when they need the completion signal.
     */
    @Override
    public void onComplete() {
    }
}
