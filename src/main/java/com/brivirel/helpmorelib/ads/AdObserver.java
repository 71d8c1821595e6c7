/*
 * Callback told each time an ad has loaded, with its holder.
 */
package com.brivirel.helpmorelib.ads;

public interface AdObserver {
    void onAdLoaded(AdHolder adHolder);
}
