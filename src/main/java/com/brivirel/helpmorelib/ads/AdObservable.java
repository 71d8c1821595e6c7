/*
 * Something an AdObserver registers with to hear about loaded ads.
 */
package com.brivirel.helpmorelib.ads;

public interface AdObservable {
    void registerObserver(AdObserver observer);

    void removeObserver();
}
