/*
 * Kinds of commands; AuctionCommand reports AUCTION from getType().
 */
package com.brivirel.ads.advertiser.interhelper2.internal.command;

/**
 * Доступные команды.
 */
public enum CommandType {
    CUSTOM_SPOT,
    AUCTION,
    ADS_AM3G,
    AUCTION_INTERSTITIAL,
    REGULAR_INTERSTITIAL
}
