// Stand-in for the in-house billing library's com.brivirel.billing.subs.Purchase: the fields of a
// Play purchase JSON; null when the JSON can't be read.
package com.brivirel.billing.subs;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private String purchaseToken;
    private String productId;
    private String orderId;

    public static Purchase fromJson(String json) {
        try {
            JSONObject o = new JSONObject(json);
            Purchase purchase = new Purchase();
            purchase.purchaseToken = o.optString("purchaseToken", null);
            purchase.productId = o.optString("productId", null);
            purchase.orderId = o.optString("orderId", null);
            return purchase;
        } catch (JSONException e) {
            return null;
        }
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getProductId() {
        return productId;
    }

    public String getOrderId() {
        return orderId;
    }
}
