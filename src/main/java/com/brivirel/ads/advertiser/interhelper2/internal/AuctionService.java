/*
 * Fetches the am3 price of a spot and hands it to an EcpmReceiver, tagged with SpotType.AD on both
 * paths.
 */
package com.brivirel.ads.advertiser.interhelper2.internal;

import android.os.Handler;
import android.os.Looper;

import com.brivirel.am3.PriceCallback;
import com.brivirel.am3.model.AdPlacement;
import com.brivirel.am3.model.SpotType;
import com.brivirel.am3.session.SessionHolder;
import com.brivirel.am3.session.SessionManager;

/**
 * Asks the am3 session for the price of a spot; with no session the price is 0.
 */
public final class AuctionService {

    public static void requestEcpm(final String spot, final EcpmReceiver receiver) {
        SessionManager session = SessionHolder.getInstance().session;
        if (session == null) {
            // Without a session the receiver still gets a reply, 0.0 for the requested spot,
            // posted to the main thread so it arrives after requestEcpm returns.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    receiver.onEcpmComputed(SpotType.AD, spot, 0.0);
                }
            });
            return;
        }
        session.fetchPrice(AdPlacement.AD, spot, new PriceCallback() {
            @Override
            public void onPrice(AdPlacement placement, String key, double price) {
                // Reports the key the callback returns, not the requested spot.
                receiver.onEcpmComputed(SpotType.AD, key, price);
            }
        });
    }
}
