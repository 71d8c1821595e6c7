/*
 * Writes a DeviceInfo as a flat JSON object with snake_case keys, copying each getter's value and
 * fixing platform to android.
 */
package com.brivirel.android.houston.web;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

class DeviceInfoSerializer implements JsonSerializer<DeviceInfo> {

    @Override
    public JsonElement serialize(DeviceInfo src, Type typeOfSrc, JsonSerializationContext jsonSerializationContext) {
        JsonObject info = new JsonObject();
        info.addProperty("bundle_id", src.getBundleId());
        info.addProperty("sdk_version", src.getSdkVersion());
        info.addProperty("platform", "android");
        info.addProperty("os_version", src.getOsVersion());
        info.addProperty("app_version", src.getAppVersion());
        info.addProperty("device_model", src.getDeviceModel());
        info.addProperty("device_lang", src.getDeviceLanguage());
        info.addProperty("device_country", src.getDeviceCountry());
        // A getter that returns null still yields its key here, holding a JSON null rather than
        // being left out of this object.
        info.addProperty("idfa", src.getIdfa());
        return info;
    }

}
