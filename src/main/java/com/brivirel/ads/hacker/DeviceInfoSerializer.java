/*
 * Gson serializer that writes DeviceInfo as a flat JSON object with fixed snake_case keys. os_name
 * is always "Android", whatever the source object holds. time_zone does not come from DeviceInfo:
 * it is read from the device's default time zone each time serialize runs.
 */
package com.brivirel.ads.hacker;

import java.lang.reflect.Type;
import java.util.Locale;
import java.util.TimeZone;

import unnamed.DeviceInfo;
import com.google.gson.JsonObject;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSerializationContext;

public class DeviceInfoSerializer implements JsonSerializer<DeviceInfo> {

    @Override
    public JsonElement serialize(DeviceInfo src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject root = new JsonObject();
        root.addProperty("os_name", "Android");
        root.addProperty("sdk_version", src.getSdkVersion());
        root.addProperty("os_build", src.getOsBuild());
        root.addProperty("os_version", src.getOsVersion());
        root.addProperty("device_make", src.getDeviceMake());
        root.addProperty("device_model", src.getDeviceModel());
        root.addProperty("app_version_name", src.getAppVersionName());
        root.addProperty("app_release_code", src.getAppReleaseCode());
        root.addProperty("app_id", src.getAppId());
        root.addProperty("idfa", src.getIdfa());
        root.addProperty("language", src.getLanguage());
        root.addProperty("country_code", src.getCountryCode());
        root.addProperty("carrier_name", src.getCarrierName());
        root.addProperty("carrier_iso", src.getCarrierIso());
        // Uses the long English display name, such as "Central European Time", with no offset or
        // zone ID, so two zones that share a name cannot be told apart.
        root.addProperty("time_zone", TimeZone.getDefault().getDisplayName(Locale.ENGLISH));
        return root;
    }
}
