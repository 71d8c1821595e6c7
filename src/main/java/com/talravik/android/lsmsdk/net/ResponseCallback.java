/*
 * Receives either an HTTP response or an error with its cause, and reports whether the request was
 * canceled.
 */
package com.talravik.android.lsmsdk.net;

public interface ResponseCallback {
    void onResponse(HttpResponse httpResponse);

    void onError(String message, Throwable error);

    boolean isCanceled();
}
