// Stand-in for the in-house billing library's com.brivirel.billing.core.BillingManager: no verification
// server can be had, so every verification refuses (status 2: not premium).
package com.brivirel.billing.core;

import com.brivirel.billing.BillingConfig;

public class BillingManager {
    private static final BillingManager INSTANCE = new BillingManager();
    private final BillingConfig config = new BillingConfig();

    public static BillingManager getInstance() {
        return INSTANCE;
    }

    public BillingConfig getConfig() {
        return config;
    }

    public int verify(String productId, String purchaseToken, String developerPayload, boolean isSubscription) {
        return 2;
    }
}
