/*
 * Mutable holder of two public values, first and second.
 */
package com.brivirel.optimizer.util;

public final class PairHolder<F, S> {

    public F first;
    public S second;
}
