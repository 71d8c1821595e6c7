/*
 * Declares an empty interface with no methods to implement.
 */
package com.brivirel.optimizer.fragment;

public interface Marker {

}
