// Stand-in for the in-house billing library's com.brivirel.billing.core.ApiClient: no server can be
// had, so nothing is sent and every post answers with no response.
package com.brivirel.billing.core;

import okhttp3.Response;

public class ApiClient {
    private static final ApiClient INSTANCE = new ApiClient();

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    public Response postAdjustData(String purchasesJson, String paramsJson) {
        return null;
    }
}
