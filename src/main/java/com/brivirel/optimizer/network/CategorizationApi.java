/*
 * Declares an asynchronous Retrofit POST that sends a list of strings with an Authorization header
 * and delivers the categorized apps to a callback.
 */
package com.brivirel.optimizer.network;

import com.brivirel.optimizer.gameboost.CategorizedApp;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.POST;

public interface CategorizationApi {
    @POST("/api/category/detect")
    void getCategories(@Header("Authorization") String authorisationHeader, @Body List<String> body, Callback<List<CategorizedApp>> response);
}
