/*
 * Chains commands for one event, starting from the auction and letting each success's params pick
 * the next command; the outer listener hears only the final success or failure.
 */
package com.brivirel.ads.advertiser.interhelper2.internal.command;

import com.brivirel.ads.advertiser.interhelper2.InterHelperLogger;
import com.brivirel.ads.advertiser.interhelper2.internal.AdsSource;
import com.brivirel.ads.advertiser.interhelper2.internal.InterState;

import java.util.LinkedList;
import java.util.Map;

/**
 * Runs an event through the auction: the winner decides the next command (the MoPub
 * interstitials above the am3 price, else the am3 spot); failed interstitials fall back to the
 * am3 spot.
 */
public class CommandProcessor {

    private final InterState state;
    private final CommandFactory factory;
    private final AdsSource source;

    public CommandProcessor(InterState state, CommandFactory factory, AdsSource source) {
        this.state = state;
        this.factory = factory;
        this.source = source;
    }

    public void process(String event, CommandListener listener) {
        // The auction needs no ad unit list; the list comes later in its success params.
        run(factory.create(CommandType.AUCTION, state, source, null), event, listener);
    }

    private void run(Command command, final String event, final CommandListener listener) {
        InterHelperLogger.debug("[%s] execute for event [%s]", command.getType(), event);
        // Each run wraps the same outer listener, so every chained command reports through it once
        // the chain ends.
        command.execute(event, new CommandListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Command command, Map<String, Object> params) {
                // The winner is compared by identity with the enum constants; params without a
                // winner, such as those from an interstitial or am3 spot success, end the chain.
                Object winner = params.get("param.winner");
                if (winner == AuctionCommand.AuctionWinner.INTERSTITIAL) {
                    run(factory.create(CommandType.AUCTION_INTERSTITIAL, state, source,
                            (LinkedList<String>) params.get("param.ad_units")), event, listener);
                } else if (winner == AuctionCommand.AuctionWinner.ADS_AM3G) {
                    run(factory.create(CommandType.ADS_AM3G, state, source, null), event, listener);
                } else {
                    listener.onSuccess(command, params);
                }
            }

            @Override
            public void onFailure(Command command, String reason) {
                // Only auction interstitials fall back to the am3 spot; a failing regular
                // interstitial, auction or am3 spot goes straight to the listener, so the fallback
                // cannot loop.
                if (command.getType() == CommandType.AUCTION_INTERSTITIAL) {
                    run(factory.create(CommandType.ADS_AM3G, state, source, null), event, listener);
                } else {
                    listener.onFailure(command, reason);
                }
            }
        });
    }
}
