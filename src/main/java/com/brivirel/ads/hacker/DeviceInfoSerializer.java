package com.brivirel.ads.hacker;

import java.lang.reflect.Type;
import java.util.Locale;
import java.util.TimeZone;

import unnamed.DeviceInfo;
import unnamed.JsonMap;
import unnamed.JsonNode;
import unnamed.NodeSerializer;
import unnamed.SerializeContext;

public class DeviceInfoSerializer implements NodeSerializer<DeviceInfo> {

    @Override
    public JsonNode serialize(DeviceInfo src, Type typeOfSrc, SerializeContext context) {
        JsonMap root = new JsonMap();
        // Always the constant "Android", not read from DeviceInfo.
        root.add("os_name", "Android");
        root.add("sdk_version", src.getSdkVersion());
        root.add("os_build", src.getOsBuild());
        root.add("os_version", src.getOsVersion());
        root.add("device_make", src.getDeviceMake());
        root.add("device_model", src.getDeviceModel());
        root.add("app_version_name", src.getAppVersionName());
        root.add("app_release_code", src.getAppReleaseCode());
        root.add("app_id", src.getAppId());
        root.add("idfa", src.getIdfa());
        root.add("language", src.getLanguage());
        root.add("country_code", src.getCountryCode());
        root.add("carrier_name", src.getCarrierName());
        root.add("carrier_iso", src.getCarrierIso());
        // Taken from the device's default zone at serialization time, as the long standard-time
        // name in English whatever the device language.
        root.add("time_zone", TimeZone.getDefault().getDisplayName(Locale.ENGLISH));
        return root;
    }
}
