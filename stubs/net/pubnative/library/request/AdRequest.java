// Stand-in for PubNative's AdRequest (PubNative library): every request ends in
// onAdRequestFailed, as with no network.
package net.pubnative.library.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import net.pubnative.library.model.NativeAdModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AdRequest {

    public enum Endpoint {
        NATIVE
    }

    public interface AdRequestListener {
        void onAdRequestStarted(AdRequest request);

        void onAdRequestFinished(AdRequest request, ArrayList<? extends NativeAdModel> ads);

        void onAdRequestFailed(AdRequest request, Exception exception);
    }

    public final Map<String, String> parameters = new HashMap<>();

    public AdRequest(Context context) {
    }

    public void setParameter(String key, String value) {
        parameters.put(key, value);
    }

    /**
     * Unlike PubNative's AdRequest, which asks its server for ads, this sends nothing and posts
     * the failure to the main looper.
     */
    public void start(Endpoint endpoint, final AdRequestListener listener) {
        listener.onAdRequestStarted(this);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdRequestFailed(AdRequest.this, new IOException("no ad server"));
            }
        });
    }
}
