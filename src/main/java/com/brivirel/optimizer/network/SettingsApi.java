/*
 * Declares an asynchronous Retrofit GET of a fixed JSON path, delivered to a callback as
 * AdShowConfig.
 */
package com.brivirel.optimizer.network;

import com.brivirel.optimizer.settings.AdShowConfig;

import retrofit.Callback;
import retrofit.http.GET;

public interface SettingsApi {

    @GET("/uploads/34/c4ae36bdd8e244bcc2231f6d205ba9f7.json")
    void getAdShowConfig(Callback<AdShowConfig> response);
}
