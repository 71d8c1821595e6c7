package com.syrodex.sdk.mraid;

/**
 * Interface to be implemented by any Ad adapter which wants to show banner Ad.
 *
 */
public interface CustomBanner {

}
