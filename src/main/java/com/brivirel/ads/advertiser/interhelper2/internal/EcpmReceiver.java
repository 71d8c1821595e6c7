/*
 * Receives the price computed for a spot, as AuctionService reports it.
 */
package com.brivirel.ads.advertiser.interhelper2.internal;

import com.brivirel.am3.model.SpotType;

public interface EcpmReceiver {
    void onEcpmComputed(SpotType spotType, String spotId, double ecpm);
}
