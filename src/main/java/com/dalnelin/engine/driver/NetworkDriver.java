/*
 * Sends GET and telemetry POST requests through a request queue built from the context, each
 * tagged with a requestId. Results come back through the static forwarders. deliverResponse hands
 * the body, status and server time to native code. reportError turns a failure into a native error
 * handle sent as a NETWORK_ERROR_RESPONSE event. Both request kinds get a 10 second timeout and a
 * MAX_RETRIES of 0.
 */
package com.dalnelin.engine.driver;

import android.content.Context;

import com.android.volley.VolleyError;
import com.dalnelin.engine.event.EventController;
import com.dalnelin.engine.event.EventType;

import java.util.concurrent.TimeUnit;

import unnamed.Logger;
import unnamed.NetworkGetRequest;
import unnamed.NetworkResponse;
import unnamed.RequestQueue;
import unnamed.RetryPolicy;
import unnamed.TelemetryErrorListener;
import unnamed.TelemetryPostRequest;
import unnamed.TelemetrySuccessListener;
import unnamed.VolleyHelper;

public class NetworkDriver {

  /**
   * Passed as the retry count to every RetryPolicy built here.
   */
  private static final int MAX_RETRIES = 0;
  private static final int REQUEST_TIMEOUT_SECONDS = 10;
  private RequestQueue requestQueue;

  private EventController eventController;

  public NetworkDriver(Context context, EventController eventController) {
    requestQueue = VolleyHelper.newRequestQueue(context);
    this.eventController = eventController;
  }

  private void handleErrorResponse(final long requestId, final VolleyError error) {
    // These defaults stand when the error carries no response: code -1 and the fixed message.
    int code = -1;
    String message = "Unknown network error";
    NetworkResponse response = error.networkResponse;
    if (response != null) {
      code = response.statusCode;
      if (response.data != null) {
        // The body is decoded with the platform default charset, so a 404 with a text body yields
        // code 404 and that text as the message.
        message = new String(response.data);
      }
    }

    // requestId, code and message go to native code, and the returned handle becomes the event
    // data.
    final long data = getResponseErrorMessageHandle(requestId, code, message);

    eventController.sendNativeMessage(EventType.NETWORK_ERROR_RESPONSE.getValue(), data);
    Logger.debug("NetworkDriver", "NetworkDriver: network error response send.");
  }

  public static EventController getEventController(NetworkDriver self) {
    return self.eventController;
  }

  public static void reportError(NetworkDriver self, long requestId, VolleyError error) {
    self.handleErrorResponse(requestId, error);
  }

  public static void deliverResponse(NetworkDriver self, long requestId, byte[] data, int
    statusCode, int serverTime) {
    self.setResponsePayload(requestId, data, statusCode, serverTime);
  }

  static {
    // Loads the native library backing the native methods below before they are first called.
    System.loadLibrary("engine-core");
  }

  /*
   * native methods
   */
  private native long getResponseErrorMessageHandle(long requestId, int code, String reason);

  private native void setResponsePayload(long requestId, byte[] payloadBytes, int statusCode,
                                         int serverTime);

  public void getRequest(String url, int statusCode, long requestId) {
    NetworkGetRequest networkGetRequest = new NetworkGetRequest(this, url, statusCode, requestId);
    // TimeUnit turns 10 seconds into 10000 ms, which is passed with a retry count of 0 and a
    // multiplier of 1.0F.
    networkGetRequest.setRetryPolicy(
      new RetryPolicy((int) TimeUnit.SECONDS.toMillis(REQUEST_TIMEOUT_SECONDS),
                      MAX_RETRIES,
                      1.0F)
                       );
    requestQueue.add(networkGetRequest);
  }

  public void telemetryPostRequest(String url, String authorization, byte[] data,
                                   int statusCodeMask, long requestId) {

    // The success and error listeners each get this driver and the requestId; only the success
    // listener gets statusCodeMask.
    TelemetryPostRequest telemetryPostRequest =
      new TelemetryPostRequest(
        url,
        authorization,
        data,
        new TelemetrySuccessListener(this, requestId, statusCodeMask),
        new TelemetryErrorListener(this, requestId)
    );
    telemetryPostRequest.setRetryPolicy(
        new RetryPolicy((int) TimeUnit.SECONDS.toMillis(REQUEST_TIMEOUT_SECONDS),
                        MAX_RETRIES,
                        1.0F)
    );
    // Logs the timeout as read back from the request after the retry policy was set.
    Logger.debug("NetworkDriver", "Telemetry timeout: " + telemetryPostRequest.getTimeoutMs());
    requestQueue.add(telemetryPostRequest);
  }
}
