/*
 * Static helpers that issue HTTP GET requests and read the responses, using two client stacks.
 * Apache HttpClient methods take a response from doRemoteGet and turn its body into a boolean
 * status check, a JSONObject, a String or an image temp file. HttpURLConnection methods either
 * download an image or open a conditional connection and read its body as text. Each Apache reader
 * drains the entity and calls consumeContent in a finally block, so a response can be read only
 * once. The class keeps no state beyond its constants.
 */
package com.brivirel.help.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {

    private static final String TAG = HttpUtils.class.getSimpleName();
    /**
     * Size of the chunk each read call fills: at most 8096 bytes are copied per loop iteration.
     */
    private static final int DEFAULT_RECIVE_BUFFER_COUNT = 8096;

    /**
     * Builds a fresh client and context on every call, so no cookies or connection state carry
     * over between checks.
     */
    public static boolean haveHTTPOk(String url) {
        return haveHTTPOk(new DefaultHttpClient(), new BasicHttpContext(), url);
    }

    /**
     * Returns true only for status 200; any other code, such as 204 or 404, gives false. An
     * IOException from the request also gives false rather than propagating.
     */
    public static boolean haveHTTPOk(HttpClient client, HttpContext context, String url) {
        try {
            HttpResponse response = doRemoteGet(client, context, url);
            boolean isOK = response.getStatusLine().getStatusCode() == HttpStatus.SC_OK;
            // The body is discarded even when the status is 200, releasing the entity before
            // returning.
            response.getEntity().consumeContent();
            return isOK;
        } catch (IOException e) {
            return false;
        }
    }

    public static HttpResponse doRemoteGet(String url) throws IOException {
        return doRemoteGet(new DefaultHttpClient(), new BasicHttpContext(), url);
    }

    public static HttpResponse doRemoteGet(HttpClient client, HttpContext context, String url) throws IOException {
        return client.execute(new HttpGet(url), context);
    }

    /**
     * Buffers the whole body in memory and closes the stream before parsing, so a JSONException
     * still leaves the entity consumed. A body that is not a JSON object fails at the final
     * constructor.
     */
    public static JSONObject toJSONResult(HttpResponse response) throws IOException, JSONException {
        HttpEntity entity = response.getEntity();
        InputStream is = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        String json = null;
        try {
            is = entity.getContent();
            byte[] b = new byte[DEFAULT_RECIVE_BUFFER_COUNT];
            int br;
            while ((br = is.read(b)) != -1) {
                baos.write(b, 0, br);
            }
            // Bytes are decoded with the platform default charset, not one taken from the response
            // headers.
            json = new String(baos.toByteArray());
        } finally {
            if (is != null) {
                is.close();
            }
            entity.consumeContent();
        }
        return new JSONObject(json);
    }

    /**
     * Same read loop as toJSONResult; the return inside try still runs the finally block, so the
     * stream is closed and the entity consumed after the string is built.
     */
    public static String toStringResult(HttpResponse response) throws IOException {
        HttpEntity entity = response.getEntity();
        InputStream is = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            is = entity.getContent();
            byte[] b = new byte[DEFAULT_RECIVE_BUFFER_COUNT];
            int br;
            while ((br = is.read(b)) != -1) {
                baos.write(b, 0, br);
            }
            return new String(baos.toByteArray());
        } finally {
            if (is != null) {
                is.close();
            }
            entity.consumeContent();
        }
    }

    /**
     * Streams the body into a new temp file under tmpDirPath and returns it only if its header
     * decodes as an image. The caller then owns the file and must delete it. Both failure paths
     * delete the file and throw IOException.
     */
    public static File imageToTempFile(HttpResponse response, String tmpDirPath) throws IOException {
        int totalBytes = 0;
        HttpEntity entity = response.getEntity();
        InputStream is = null;
        // Throws IOException if tmpDirPath is not an existing writable directory, before any body
        // is read.
        File bmFile = File.createTempFile("httpresp", ".tmp", new File(tmpDirPath));
        @SuppressWarnings("resource")
        FileOutputStream fos = new FileOutputStream(bmFile);
        try {
            is = entity.getContent();
            byte[] b = new byte[DEFAULT_RECIVE_BUFFER_COUNT];
            int br;
            while ((br = is.read(b)) != -1) {
                totalBytes += br;
                fos.write(b, 0, br);
            }
            // An empty body, zero bytes in total, is rejected before any decode is attempted.
            if (totalBytes == 0) {
                bmFile.delete();
                throw new IOException("Remote content empty");
            }
            BitmapFactory.Options o = new BitmapFactory.Options();
            // Bounds-only decoding reads just the header dimensions and allocates no pixel memory.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(bmFile.getAbsolutePath(), o);
            // The decoder leaves width or height at -1 when it cannot recognise the data, which
            // marks the content as not an image.
            if (o.outWidth == -1 || o.outHeight == -1) {
                bmFile.delete();
                throw new IOException("Remote content not an image");
            } else {
                return bmFile;
            }
        } finally {
            if (is != null) is.close();
            if (fos != null) {
                fos.close();
            }
            entity.consumeContent();
        }
    }

    /**
     * Fetches with HttpURLConnection, decodes the full bitmap in memory and re-encodes it as PNG
     * into the temp file, so the file is PNG whatever the source format. Any IOException is
     * printed and null is returned instead of thrown.
     */
    public static File imageToTempFile(String url, String tmpDirPath) {
        try {
            File bmFile = null;
            HttpURLConnection con = null;
            FileOutputStream fos = null;
            InputStream is = null;
            try {
                bmFile = File.createTempFile("httpresp", ".tmp", new File(tmpDirPath));
                fos = new FileOutputStream(bmFile);
                URL aURL = new URL(url);
                con = (HttpURLConnection) aURL.openConnection();
                con.setDoInput(true);
                con.connect();

                is = con.getInputStream();
                Bitmap bm = BitmapFactory.decodeStream(is);
                if (bm == null) {
                    bmFile.delete();
                    throw new IOException("Remote content not an image");
                }
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bm.compress(Bitmap.CompressFormat.PNG, 100, fos);

                // Frees the pixel memory right after the file is written, since the bitmap is not
                // returned.
                bm.recycle();
                return bmFile;
            } finally {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
                if (con != null) {
                    con.disconnect();
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns an unconnected HttpURLConnection; the caller connects and reads it. lastETag must
     * not be null. An empty lastETag sends an unconditional request, while a non-empty one lets
     * the server answer 304. Returns null on a malformed URL or I/O failure.
     */
    public static HttpURLConnection openConnection(String link, String lastETag) {
        try {
            URL url = new URL(link);
            URLConnection connection = url.openConnection();
            if (lastETag.length() > 0) {
                connection.setRequestProperty("If-None-Match", lastETag);
            }
            return (HttpURLConnection) connection;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * readLine strips line terminators, so lines are joined with no separator: a body "a\nb"
     * yields "ab". On any exception the text read so far is returned, which may be "".
     */
    public static String readStringFromConnection(HttpURLConnection connection) {
        BufferedReader in = null;
        String data = "";
        try {
            in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line;
            while ((line = in.readLine()) != null) {
                data += line;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return data;
    }
}
