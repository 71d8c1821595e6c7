/*
 * Feeds fused location updates into the native engine. The constructor builds one client for the
 * location API. startListener checks permission, connects with a timed wait on the client's
 * monitor, builds a LocationRequest from a decoded LocationConfig and registers this driver on the
 * main looper. Each onLocationChanged call while listening is packed into a native location handle
 * and sent as a LOCATION_UPDATE event. wakeClient lets other code end the connect or disconnect
 * wait early. startListener, stopListener and onLocationChanged share the driver's own monitor, so
 * they never run at the same time.
 */
package com.dalnelin.engine.driver;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.dalnelin.engine.EngineNative;
import com.dalnelin.engine.configuration.v5_6_0.AndroidLocationRequestPriority;
import com.dalnelin.engine.configuration.v5_6_0.AndroidLocationSettings;
import com.dalnelin.engine.configuration.v5_6_0.AndroidPollingSettings;
import com.dalnelin.engine.configuration.v5_6_0.LocationConfig;
import com.dalnelin.engine.event.EventController;
import com.dalnelin.engine.event.EventType;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TCompactProtocol;

import unnamed.LocationConnectionCallbacks;
import unnamed.LocationConnectionFailedListener;
import unnamed.Logger;
import unnamed.ThriftDeserializer;

public class LocationDriver implements LocationListener {

  /**
   * Used as the native displacement argument and returned by getLastLocationHandle when there is
   * no location.
   */
  private static final int                ZERO_INT                 = 0;
  private static final double             ZERO_DOUBLE              = 0.0;
  /**
   * Constant false values filled into the flagA and flagB slots of createNativeLocationData.
   */
  private static final boolean            UNSET_FLAG_A             = false;
  private static final boolean            UNSET_FLAG_B             = false;
  /**
   * Upper bound for each wait in connectClient and disconnectClient.
   */
  private static final int                CONNECT_TIMEOUT_MS       = 5000;   // milliseconds
  private static final String             logTag                   = LocationDriver.class.getName();
  /**
   * Built once in the constructor and never replaced, so its monitor is the single lock for
   * connecting, disconnecting and wakeClient.
   */
  private final GoogleApiClient           googleApiClient;
  private boolean                         listening;
  private final EventController           eventController;
  /**
   * Null until the first successful startListener; getRequestInterval depends on it being set.
   */
  private LocationRequest                 locationRequest;
  private Context                         context;
  /**
   * Used both ways: dividing Location millisecond times into seconds and multiplying configured
   * seconds into milliseconds.
   */
  private static final int                MS_PER_SECOND            = 1000;


  private native long createLocationDataMessage(long data);


  private static native long createNativeLocationData(double locationTimestamp,
                                                      double systemTimestamp, double latitude,
                                                      double longitude, double accuracyMeters, double
    altitudeMeters, double esia, float bearingDegr, float speedMetersPerSecond, int displacementMeters,
                                                      boolean hasAccuracy, boolean hasAltitude,
                                                      boolean flagA, boolean
    hasBearing,
                                                      boolean hasSpeed, boolean
                                                        flagB);


  public static long toNativeLocationHandle(Location l) {

    // Both timestamps become seconds as doubles, so a fix time of 1500 ms gives 1.5; esia and
    // displacement get zero, flagA and flagB get false, and each has-flag comes from the Location.
    return createNativeLocationData(
      l.getTime() / (double) MS_PER_SECOND,
      System.currentTimeMillis() / (double) MS_PER_SECOND,
      l.getLatitude(),
      l.getLongitude(),
      l.getAccuracy(),
      l.getAltitude(), ZERO_DOUBLE,
      l.getBearing(),
      l.getSpeed(),
      ZERO_INT,
      l.hasAccuracy(),
      l.hasAltitude(),
      UNSET_FLAG_A,
      l.hasBearing(),
      l.hasSpeed(),
      UNSET_FLAG_B
      );
  }


  static {
    // Loads the native library before any native method of this class can be called.
    System.loadLibrary("engine-core");
  }


  /*
   * public methods
   */
  public static void wakeClient(LocationDriver self) {
    // Static entry that wakes a single thread waiting in connectClient or disconnectClient.
    self.notifyClient();
  }


  /*
   * Constructors
   */
  public LocationDriver(Context context, EventController eventController) {

    this.eventController = eventController;
    this.context = context;
    this.googleApiClient = buildGoogleApiClient(context);
    this.listening = false;
  }


  public static String getTag() {
    return logTag;
  }


  private boolean disconnectClient() {
    synchronized (googleApiClient) {
      // Starts true, so an already disconnected client reports success without waiting.
      boolean clientDisconnected = true;
      if (googleApiClient.isConnected()) {
        googleApiClient.disconnect();
        clientDisconnected = !googleApiClient.isConnected();
        if (!clientDisconnected) {
          try {
            // Waits on the client's monitor, releasing it so notifyClient can run, then rechecks
            // once; an interrupt or timeout just leads to that recheck.
            googleApiClient.wait(CONNECT_TIMEOUT_MS);
          } catch (InterruptedException ie) {
          }
          clientDisconnected = !googleApiClient.isConnected();
        }
      }
      return clientDisconnected;
    }
  }


  private void notifyClient() {
    synchronized (googleApiClient) {
      // notify wakes only one waiter, and the call must hold the client's monitor or it throws
      // IllegalMonitorStateException.
      googleApiClient.notify();
    }
  }


  private GoogleApiClient buildGoogleApiClient(Context c) {
    return new GoogleApiClient.Builder(c)
      .addApi(LocationServices.API)
      .addConnectionCallbacks(new LocationConnectionCallbacks(this))
      .addOnConnectionFailedListener(new LocationConnectionFailedListener(this))
      .build();
  }


  public boolean isGoogleClientConnected() {
    return (googleApiClient != null) && (googleApiClient.isConnected());
  }


  public boolean isListening() {
    return listening;
  }


  public GoogleApiClient getGoogleApiClient() {
    return googleApiClient;
  }


  public boolean connectClient() {
    synchronized (googleApiClient) {
      boolean clientConnected = googleApiClient.isConnected();
      if (!clientConnected) {
        googleApiClient.connect();
        // connect is asynchronous, so the state right after it is usually still disconnected, and
        // the wait below gives the connection time to be signalled.
        clientConnected = googleApiClient.isConnected();
        if (!clientConnected) {
          try {
            googleApiClient.wait(CONNECT_TIMEOUT_MS);
          } catch (InterruptedException ie) {
          }
        }
      }
      // Rechecked after any wait, so a timeout returns false and startListener logs the failed
      // init.
      clientConnected = googleApiClient.isConnected();
      return clientConnected;
    }
  }


  public LocationConfig decodeGpsConfig(byte[] thriftBytes) {
    LocationConfig decodedConfig = new LocationConfig();
    ThriftDeserializer deserializer = new ThriftDeserializer(new TCompactProtocol.Factory());
    try {
      deserializer.deserialize(decodedConfig, thriftBytes);
    } catch (TException e) {
      // Any deserialization error yields null rather than a partly filled config; passing that
      // null on to startListener would throw NullPointerException in selectLocationRequest.
      decodedConfig = null;
    }
    return decodedConfig;
  }


  public long getRequestInterval() {
    // Valid only after startListener has set locationRequest; before that the field is null and
    // this call throws NullPointerException.
    return locationRequest.c();
  }


  public long getLastLocationHandle() {
    if (hasLocationPermission() && isGoogleClientConnected()) {
      Location location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
      if (location != null) {
        return toNativeLocationHandle(location);
      }
    }
    // Zero stands for no location: it is returned when permission is missing, the client is not
    // connected or no last location is known.
    return ZERO_INT;
  }


  public boolean hasLocationPermission() {
    // Either coarse or fine location permission is enough.
    return ContextCompat.checkSelfPermission(context, Manifest
                             .permission
                             .ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
           ContextCompat.checkSelfPermission(context, Manifest
                               .permission
                               .ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
  }


  @Override
  public synchronized void onLocationChanged(Location location) {

    Logger.debug(logTag, "onLocationChanged() " + location);
    // Updates that arrive after stopListener cleared listening are logged and dropped.
    if (isListening()) {
      Logger.debug(logTag, location.getProvider()
               + " update (" + location.getLatitude()
               + ", " + location.getLongitude()
               + ") \u00B1"  + location.getAccuracy());
      // The Location is first turned into a native data handle, which createLocationDataMessage
      // wraps into the handle sent as the event data.
      long nativeData = createLocationDataMessage(toNativeLocationHandle(location));

      eventController.sendNativeMessage(EventType.LOCATION_UPDATE.getValue(), nativeData);
    }
  }


  public void restartListener(LocationConfig config, boolean power) {
    // Stopping disconnects the client, so startListener reconnects it and builds a new request
    // from the new config.
    stopListener();
    startListener(config, power);
  }

  private static int toPriorityCode(AndroidLocationRequestPriority priority) {
    // A null priority makes this switch throw NullPointerException; any enum value without a case
    // falls out to PRIORITY_NO_POWER.
    switch (priority) {
      case PRIORITY_BALANCED_POWER_ACCURACY:
        return LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY;  // 102
      case PRIORITY_HIGH_ACCURACY:
        return LocationRequest.PRIORITY_HIGH_ACCURACY;            // 100
      case PRIORITY_LOW_POWER:
        return LocationRequest.PRIORITY_LOW_POWER;                // 104
    }
    return LocationRequest.PRIORITY_NO_POWER; // 105
  }

  private static LocationRequest buildLocationRequest(AndroidPollingSettings settings) {
    int priority = toPriorityCode(settings.getPriority());
    // Seconds become milliseconds in int arithmetic, so 30 gives 30000; values above 2147483
    // seconds overflow the int.
    int interval = settings.getPollRateSeconds() * MS_PER_SECOND; // milliseconds
    int minInterval = settings.getMaxUpdateRateSeconds() * MS_PER_SECOND;
    float displacement = settings.getMinLocationDeltaMeters();
    LocationRequest updateConfig = LocationRequest.create()
      .a(priority)
      .a((long) interval)
      .setSmallestDisplacement(displacement)
      .c(minInterval);
    Logger.debug(logTag, "location config updateConfig: prio " + priority
      + " interval " + interval
      + " min int " + minInterval
      + " displacement " + displacement);
    return updateConfig;
  }


  private LocationRequest selectLocationRequest(LocationConfig config, boolean power) {
    AndroidLocationSettings ogSettings;
    // A native flag chooses which settings block of the Android location config is used.
    if (EngineNative.isFactualObservationGraph()) {
      ogSettings = config.getAndroidLocationConfig().getOgSettings();
    } else {
      ogSettings = config.getAndroidLocationConfig().getEngineSettings();
    }
    // power true selects the background polling settings, false the foreground ones.
    AndroidPollingSettings pollingSettings = power ?
      ogSettings.getBackgroundSettings()
      : ogSettings.getForegroundSettings();
    return buildLocationRequest(pollingSettings);
  }

  public synchronized void startListener(LocationConfig config, boolean power) {
    if (hasLocationPermission()) {
      // wait releases only the client's monitor, so onLocationChanged and stopListener stay
      // blocked on this driver until connectClient returns.
      if (connectClient()) {

        locationRequest = selectLocationRequest(config, power);

        // Updates are delivered on the main looper, so onLocationChanged runs on the main thread.
        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this,
                             Looper.getMainLooper());

        // Set only after the request is registered; a failed connect or missing permission leaves
        // listening unchanged.
        listening = true;

        Logger.debug(logTag, "location listener started");
      } else {
        Logger.debug(logTag, "failed Location listener init");
      }
    } else {
      Log.e(logTag, "no location permissions");
    }
  }


  public synchronized void stopListener() {
    // Both conditions must hold; otherwise no updates are removed, the client is left as is and
    // listening keeps its value.
    if (isGoogleClientConnected() && isListening()) {

      LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
      // The result is ignored, so listening is cleared even if the client is still connected after
      // the wait.
      disconnectClient();


      listening = false;
      Logger.debug(logTag, "location listener stopped");
    }
  }
}
