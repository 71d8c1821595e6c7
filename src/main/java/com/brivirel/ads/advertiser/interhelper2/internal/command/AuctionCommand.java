/*
 * Runs the auction step: it asks AuctionService for an ECPM for the event, and EcpmListener
 * chooses the winner. The slot is captured from InterState when the command is built, not when the
 * ECPM arrives. When the ECPM comes in, it is scaled by the config's ECPM factor and used to look
 * up interstitial keys for that slot. Any keys make INTERSTITIAL the winner, and the keys are
 * passed along as ad units; otherwise ADS_AM3G wins. The result reaches the caller only through
 * callback.onSuccess with a parameter map.
 */
package com.brivirel.ads.advertiser.interhelper2.internal.command;

import com.brivirel.ads.advertiser.interhelper2.InterHelperLogger;
import com.brivirel.am3.model.SpotType;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import com.brivirel.ads.advertiser.interhelper2.internal.AdsConfig;
import com.brivirel.ads.advertiser.interhelper2.internal.AuctionService;
import com.brivirel.ads.advertiser.interhelper2.internal.EcpmReceiver;
import com.brivirel.ads.advertiser.interhelper2.internal.InterState;
import android.support.annotation.NonNull;
import com.brivirel.ads.advertiser.interhelper2.internal.Registry;

/**
 * Получаем ECPM аукциона и выбираем победителя
 */
public class AuctionCommand extends Command {

    private int slot;

    public AuctionCommand(InterState state) {
        slot = state.getSlot();
    }

    @Override
    public CommandType getType() {
        return CommandType.AUCTION;
    }

    @Override
    public void execute(@NonNull String event, @NonNull CommandListener callback) {
        InterHelperLogger.debug("[%s] obtain ecpm for Spot [%s]", getType(), event);
        AuctionService.requestEcpm(event, new EcpmListener(this, event, callback));
    }

    @Override
    public boolean isAsync() {
        // Reported as synchronous, even though the result comes through the ECPM callback.
        return false;
    }

    class EcpmListener implements EcpmReceiver {

        private final Command         command;
        private final CommandListener callback;
        private final Map<String, Object> params;

        EcpmListener(Command command, String event, CommandListener callback) {
            this.command = command;
            this.callback = callback;
            // One map per request, holding the event name under "param.event_name"; the winner and
            // ad units are added when the ECPM arrives.
            this.params = new HashMap<>();
            this.params.put("param.event_name", event);
        }


        @Override
        public void onEcpmComputed(SpotType spotType, String spotId, double ecpm) {
            InterHelperLogger.debug("[%s] ECPM computed: %s - %s - %.3f", getType(), spotType, spotId, ecpm);
            // The config is read from the Registry when the callback runs, so a config replaced
            // after execute() is the one used.
            AdsConfig config = Registry.getInstance().getAdsConfig();
            // Example: ecpm 2.0 with factor 0.8 looks up keys for the slot at 1.6.
            LinkedList<String> keys = config.findKeys(slot, config.getEcpmFactor() * ecpm);
            AuctionWinner winner;
            // A null result and an empty list both fall through to ADS_AM3G.
            if (keys != null && !keys.isEmpty()) {
                InterHelperLogger.debug("[%s] Interstitial was found with [keys = %s]", getType(), keys);
                winner = AuctionWinner.INTERSTITIAL;
                params.put("param.winner", AuctionWinner.INTERSTITIAL);
                params.put("param.ad_units", keys);
            }
            else {
                winner = AuctionWinner.ADS_AM3G;
                params.put("param.winner", AuctionWinner.ADS_AM3G);
            }
            InterHelperLogger.debug("[%s] success with [winner = %s]", getType(), winner);
            callback.onSuccess(command, params);
        }
    }

    public enum AuctionWinner {
        INTERSTITIAL, //Interstitial с определенным !!! MoPub spotId !!!
        ADS_AM3G //default AM3 Ads
    }
}
