/*
 * Builds HEAD and GET connections that send If-None-Match when an ETag is given, and reads a
 * response body into one string. Failures are printed and turned into a null connection or an
 * empty or partial string rather than being thrown.
 */
package com.brivirel.helpmorelib.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class HttpHelper {

    /**
     * eTag must be non-null, and an empty one sends no If-None-Match header. openConnection sends
     * nothing yet, so a non-null result only means the request was set up.
     */
    public static HttpURLConnection openHeadConnection(String url, String eTag) {
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) new URL(url).openConnection();
            urlConnection.setRequestProperty("Accept-Encoding", "");
            urlConnection.setRequestMethod("HEAD");
            if (eTag.length() > 0) {
                urlConnection.setRequestProperty("If-None-Match", eTag);
            }
        } catch (IOException e) {
            e.printStackTrace();
            urlConnection = null;
        }

        return urlConnection;
    }

    public static HttpURLConnection openGetConnection(String url, String eTag) {
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) new URL(url).openConnection();
            urlConnection.setRequestProperty("Accept-Encoding", "");
            urlConnection.setRequestMethod("GET");
            if (eTag.length() > 0) {
                urlConnection.setRequestProperty("If-None-Match", eTag);
            }
        } catch (IOException e) {
            e.printStackTrace();
            urlConnection = null;
        }
        return urlConnection;
    }

    /**
     * Lines are joined without their line breaks, so a two-line body of "a" and "b" returns "ab".
     * If the connection is null or getInputStream throws, as it does for error statuses, the
     * exception is caught and whatever text was read so far is returned, often "".
     */
    public static String readResponse(HttpURLConnection urlConnection) {
        BufferedReader br = null;
        String contentString = "";
        try {
            br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            String line;
            while ((line = br.readLine()) != null) {
                contentString += line;
            }

        } catch (MalformedURLException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }

        return contentString;
    }
}
