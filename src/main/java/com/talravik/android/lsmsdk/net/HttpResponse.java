/*
 * Holds an HTTP response's URL, body and Apache header array. getHeader scans the headers in order
 * and returns the value of the first header whose name matches exactly, case-sensitively, or null
 * when there is no match or no header array.
 */
package com.talravik.android.lsmsdk.net;

import org.apache.http.Header;

public final class HttpResponse {
    public final String body;
    private final Header[] headers;
    public final String url;

    public HttpResponse(String url, String body, Header[] headers) {
        this.url = url;
        this.body = body;
        this.headers = headers;
    }

    public final String getHeader(String name) {
        if (this.headers != null) {
            for (Header header : this.headers) {
                if (name.equals(header.getName())) {
                    return header.getValue();
                }
            }
        }
        return null;
    }
}
