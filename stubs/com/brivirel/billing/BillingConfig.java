// Stand-in for the in-house billing library's com.brivirel.billing.BillingConfig: no premium listener,
// no licence key, placeholder Adjust token.
package com.brivirel.billing;

import com.brivirel.billing.core.VerificationResult;

public class BillingConfig {

    public interface PremiumListener {
        void onPremiumResult(VerificationResult result);
    }

    public PremiumListener getPremiumListener() {
        return null;
    }

    public String getLicenseKey() {
        return null;
    }

    public String getAdjustAppToken() {
        return "YOUR_ADJUST_APP_TOKEN";
    }

    public boolean isSandbox() {
        return false;
    }
}
