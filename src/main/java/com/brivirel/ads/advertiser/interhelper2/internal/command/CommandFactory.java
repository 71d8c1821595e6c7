/*
 * Maps a command type to a new command instance and chooses the ad unit list each interstitial
 * command will try.
 */
package com.brivirel.ads.advertiser.interhelper2.internal.command;

import com.brivirel.ads.advertiser.interhelper2.internal.AdsSource;
import com.brivirel.ads.advertiser.interhelper2.internal.InterState;

import java.util.LinkedList;

public class CommandFactory {

    public Command create(CommandType type, InterState state, AdsSource source, LinkedList<String> adUnits) {
        switch (type) {
            case AUCTION:
                return new AuctionCommand(state);
            case AUCTION_INTERSTITIAL:
                return new InterstitialCommand(type, adUnits);
            case REGULAR_INTERSTITIAL:
                // Regular interstitials take every tier of the current slot, cheapest first: slot
                // 2 once a native impression was counted, else slot 1.
                return new InterstitialCommand(type, source.getKeys(state.getSlot()));
            case CUSTOM_SPOT:
            case ADS_AM3G:
            default:
                return new Am3SpotCommand(type);
        }
    }
}
