/*
 * Turns activity-recognition results into native activity events. startActivityUpdates builds a
 * fresh client with this driver as its connection callbacks, plus a pending intent aimed at the
 * given service. startListener then waits on the client's monitor, up to CONNECTION_TIMEOUT_MS,
 * for onConnected to notify it, and only then requests updates every REPORT_INTERVAL_MS. Each
 * result passed to handleActivityResult is reduced to one dominant type and its confidence,
 * converted to engine enums, packed by EngineNative and sent through the event controller.
 * stopListener removes updates only while listening and then disconnects.
 */
package com.dalnelin.engine.driver;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalnelin.engine.EngineNative;
import com.dalnelin.engine.event.EventController;
import com.dalnelin.engine.event.EventType;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionResult;

import unnamed.ActivityResultCallback;
import unnamed.ActivityType;
import unnamed.ConfidenceLevel;
import unnamed.DriverErrorType;
import unnamed.Logger;

public class ActivityDriver implements GoogleApiClient.ConnectionCallbacks,
                                              GoogleApiClient.OnConnectionFailedListener {

  /**
   * Instance field holding the runtime class name, so a subclass logs under its own name; other
   * code reads it through getLogTag.
   */
  private final String                       logTag                   =
    getClass()
    .getName();
  /**
   * Passed to requestActivityUpdates as the update interval; 30000 ms is 30 seconds.
   */
  private static final int                   REPORT_INTERVAL_MS       = 30000; // milliseconds
  /**
   * Upper bound on each blocking wait in isClientConnected, which both startListener and
   * stopListener go through while the client is not yet connected.
   */
  private static final int                   CONNECTION_TIMEOUT_MS    = 3000;
  private final Context                      context;
  private final EventController              eventController;
  /**
   * Null until startActivityUpdates runs; each later call disconnects and replaces it, and its
   * monitor is the lock shared by onConnected and isClientConnected.
   */
  private GoogleApiClient                    googleApiClient          = null;
  private PendingIntent                      pendingIntent            = null;
  /**
   * Changed only through setListening and stopListener; stopListener needs it true before it
   * removes updates.
   */
  private boolean                            listening                = false;


  /*
   * Constructors
   */

  public ActivityDriver(Context context, EventController eventController) {
    this.context = context;
    this.eventController = eventController;
  }


  public static String getLogTag(ActivityDriver self) {
    return self.logTag;
  }

  /**
   * Static setter that returns the value it stored, so a caller can assign and test in one
   * expression.
   */
  public static boolean setListening(ActivityDriver self, boolean listening) {
    self.listening = listening;
    return listening;
  }

  public static EventController getEventController(ActivityDriver self) {
    return self.eventController;
  }


  /*
       * onConnectionState callbacks
       *
       */

  @Override
  public void onConnected(Bundle connectionHint) {
    Logger.debug(logTag, "Google client connected");
    // Copied to a local so the null check and the lock use the same client even if
    // startActivityUpdates swaps the field meanwhile.
    GoogleApiClient client = googleApiClient;
    if (client != null) {
      synchronized (client) {
        // Wakes every thread blocked in the timed wait of isClientConnected on this client, so
        // each rechecks isConnected at once instead of running out the timeout.
        client.notifyAll();
      }
    }
  }

  @Override
  public void onConnectionSuspended(int cause) {
    Logger.debug(logTag, "Google client connection suspended " + cause);
  }

  @Override
  public void onConnectionFailed(ConnectionResult result) {
    Logger.error(logTag, "Google client connection failed " + result);
  }

  private static final int MSG_ACTIVITY_ON_FOOT  = 2;
  private static final int MSG_ACTIVITY_UNKNOWN  = 4;
  private static final int MSG_ACTIVITY_TILTING  = 5;
  private static final int MSG_ACTIVITY_WALKING  = 7;
  private static final int MSG_ACTIVITY_RUNNING  = 8;
  private static final int MSG_ACTIVITY_BICYCLE  = 1;
  private static final int MSG_ACTIVITY_VEHICLE  = 0;
  private static final int MSG_ACTIVITY_STANDING = 3;


  /**
   * ON_FOOT, UNKNOWN, TILTING and any unlisted code fall to NO_ACTIVITY, though ON_FOOT never
   * arrives from getDominantActivityType because it is rewritten to WALKING there.
   */
  ActivityType toActivityType(int dominantType) {
    ActivityType activityType;
    switch (dominantType) {
      case MSG_ACTIVITY_VEHICLE :
        activityType = ActivityType.IN_VEHICLE;
        break;
      case MSG_ACTIVITY_BICYCLE :
        activityType = ActivityType.ON_BICYCLE;
        break;
      case MSG_ACTIVITY_STANDING :
        activityType = ActivityType.STATIONARY;
        break;
      case MSG_ACTIVITY_RUNNING :
        activityType = ActivityType.RUNNING;
        break;
      case MSG_ACTIVITY_WALKING :
        activityType = ActivityType.WALKING;
        break;
      default :
        activityType = ActivityType.NO_ACTIVITY;
    }
    return activityType;
  }


  ConfidenceLevel toConfidenceLevel(int likelihoodConfidence) {
    ConfidenceLevel confidenceLevel;


    // Bounds are inclusive: 75 and above is HIGH, 55 to 74 is MEDIUM, so 80 gives HIGH, 60 gives
    // MEDIUM and 54 gives LOW.
    if (likelihoodConfidence >= 75) {
      confidenceLevel = ConfidenceLevel.HIGH;
    } else if (likelihoodConfidence >= 55) {
      confidenceLevel = ConfidenceLevel.MEDIUM;
    } else {
      confidenceLevel = ConfidenceLevel.LOW;
    }
    return confidenceLevel;
  }

  public void handleActivityResult(ActivityRecognitionResult result) {
    Logger.debug(logTag, "received activity result " + result + " isListening " + listening);
    final var time = result.c();

    var dominantType = getDominantActivityType(result);
    // Confidence is read for the type after the on-foot rewrite, so an on-foot result reports the
    // walking entry's confidence; an empty list asks for UNKNOWN.
    var likelihoodConfidence = result.getActivityConfidence(dominantType);

    final var data = EngineNative.createActivityData(time, toActivityType(dominantType),
      toConfidenceLevel(likelihoodConfidence));

    // The native handle from createActivityData becomes the message data, tagged with the
    // ACTIVITY_UPDATE value.
    eventController.sendNativeMessage(EventType.ACTIVITY_UPDATE.getValue(), data);
  }

  // Skips tilting; "on foot" is only kept when nothing more specific follows and is reported as walking.
  int getDominantActivityType(ActivityRecognitionResult result) {

    // Stays UNKNOWN when the list is empty or holds only tilting entries, and toActivityType then
    // reports NO_ACTIVITY.
    int dominantType = MSG_ACTIVITY_UNKNOWN;
    for (var activity : result.getProbableActivities()) {
      if (activity.a() != MSG_ACTIVITY_TILTING) {
        dominantType = activity.a();
        // An on-foot entry is stored but the scan goes on: for TILTING, ON_FOOT, RUNNING the loop
        // skips the first, stores ON_FOOT, then stops at RUNNING and returns it; for TILTING,
        // ON_FOOT alone it returns WALKING.
        if (dominantType != MSG_ACTIVITY_ON_FOOT) {
          break;
        }
      }
    }
    return dominantType == MSG_ACTIVITY_ON_FOOT ? MSG_ACTIVITY_WALKING : dominantType;
  }


  /*
   * Activity Updates
   */
  public void startActivityUpdates(Class<?> factualServiceClass) {
    Intent ar = new Intent(context, factualServiceClass);
    // Request code 0 with FLAG_UPDATE_CURRENT lets repeated calls reuse a matching pending intent
    // and update its extras instead of creating a second one.
    pendingIntent = PendingIntent.getService(context, 0, ar, PendingIntent.FLAG_UPDATE_CURRENT);

    // The old client is disconnected before the field is replaced, so a superseded client does not
    // stay connected with this driver as its callback.
    if (googleApiClient != null) {
      googleApiClient.disconnect();
    }
    googleApiClient =
      new GoogleApiClient.Builder(context).addApi(ActivityRecognition.API)
        .addConnectionCallbacks(this)
        .addOnConnectionFailedListener(this)
        .build();
    // connect is asynchronous; startListener later blocks in isClientConnected until onConnected
    // signals or the timeout passes.
    googleApiClient.connect();
  }


  public boolean hasActivityPermission() {
    return true;
  }


  public void startListener() {
    if (hasActivityPermission()) {
      // Reconnects a client left disconnected, for example by an earlier stopListener; if
      // startActivityUpdates was never called the client is null, and the branch below reports
      // ACTIVITY_REQUEST_ERROR.
      if (googleApiClient != null && !googleApiClient.isConnected()) {
        googleApiClient.connect();
      }
      if (isClientConnected()) {
        PendingResult<Status>
          result =
          ActivityRecognition.ActivityRecognitionApi.requestActivityUpdates(googleApiClient, REPORT_INTERVAL_MS,
            pendingIntent);
        // The returned status arrives asynchronously at this callback, which is given this driver;
        // listening is not set in this method.
        result.setResultCallback(new ActivityResultCallback(this));
      } else {
        eventController.reportError(DriverErrorType.ACTIVITY_REQUEST_ERROR,
          "ActivityRecognition client connection error");
      }
    } else {
      eventController.reportError(DriverErrorType.ACTIVITY_PERMISSION_ERROR,
        "ActivityRecognition permission error");
    }
  }


  private boolean isClientConnected() {

    boolean clientConnected = false;

    if (googleApiClient != null) {

      // Waiting requires holding the client's monitor, and wait releases it so onConnected can
      // enter its synchronized block and call notifyAll.
      synchronized (googleApiClient) {

        boolean clientConnectedInit = googleApiClient.isConnected();

        if (!clientConnectedInit) {
          try {
            // A timed wait with no loop: a notification, an interrupt or the 3000 ms limit all
            // lead to the single recheck of isConnected below, and the interrupt is swallowed.
            googleApiClient.wait(CONNECTION_TIMEOUT_MS);
          } catch (InterruptedException ie) {
          }
          clientConnectedInit = googleApiClient.isConnected();
        }

        clientConnected = clientConnectedInit;
      }
    }

    return clientConnected;
  }


  public void stopListener() {
    // isClientConnected may itself block up to the timeout here; updates are removed only while
    // the client is connected and listening is set.
    if (isClientConnected() && listening) {
      ActivityRecognition.ActivityRecognitionApi.removeActivityUpdates(googleApiClient, pendingIntent);
      listening = false;
    }
    if (googleApiClient != null) {
      // The disconnect runs whether or not updates were removed, so a later startListener has to
      // reconnect.
      googleApiClient.disconnect();
    }
  }
}
