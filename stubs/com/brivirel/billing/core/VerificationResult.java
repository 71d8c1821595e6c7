// Stand-in for the in-house billing library's com.brivirel.billing.core.VerificationResult: a plain
// result holder, not premium until set.
package com.brivirel.billing.core;

import com.anjlab.android.iab.v3.TransactionDetails;

public class VerificationResult {
    private TransactionDetails transactionDetails;
    private boolean subscriptionActive;
    private boolean productPurchased;
    private boolean premium;
    private boolean completed;
    private int status;

    public void setTransactionDetails(TransactionDetails transactionDetails) {
        this.transactionDetails = transactionDetails;
    }

    public boolean isSubscriptionActive() {
        return subscriptionActive;
    }

    public void setSubscriptionActive(boolean subscriptionActive) {
        this.subscriptionActive = subscriptionActive;
    }

    public boolean isProductPurchased() {
        return productPurchased;
    }

    public void setProductPurchased(boolean productPurchased) {
        this.productPurchased = productPurchased;
    }

    public boolean isPremium() {
        return premium;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void complete() {
        completed = true;
    }
}
