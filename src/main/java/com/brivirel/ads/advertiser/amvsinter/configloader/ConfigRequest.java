/*
 * Pairs one config load with the callback that receives its result or failure.
 */
package com.brivirel.ads.advertiser.amvsinter.configloader;

import java.io.IOException;

public final class ConfigRequest {
    interface Callback {
        void onSuccess(Config config);

        void onFailure(IOException e);
    }

    Callback callback;
}
