/*
 * Holds a request body of package names, a device id and a version string, and Gson maps these
 * fields to the JSON keys "packages", "device_id" and "version".
 */
package com.brivirel.optimizer.gameboost;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class GameBoostBody {

  @SerializedName(value = "packages")
  List<String> mPackages;
  @SerializedName(value = "device_id")
  String mDeviceId;
  @SerializedName(value = "version")
  String mVersion;

  /**
   * Gson can call this empty constructor and then fill the fields straight from JSON; the other
   * constructor and the setters set the same three fields in code.
   */
  public GameBoostBody() {
  }

  public GameBoostBody(List<String> packages, String deviceId, String version) {
    mPackages = packages;
    mDeviceId = deviceId;
    mVersion = version;
  }

  public List<String> getPackages() {
    return mPackages;
  }

  public void setPackages(List<String> packages) {
    mPackages = packages;
  }

  public String getDeviceId() {
    return mDeviceId;
  }

  public void setDeviceId(String deviceId) {
    mDeviceId = deviceId;
  }

  public String getVersion() {
    return mVersion;
  }

  public void setVersion(String version) {
    mVersion = version;
  }
}
