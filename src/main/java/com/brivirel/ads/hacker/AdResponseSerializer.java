package com.brivirel.ads.hacker;

import com.mopub.network.AdResponse;

import java.lang.reflect.Type;

import unnamed.JsonMap;
import unnamed.JsonNode;
import unnamed.NodeSerializer;
import unnamed.SerializeContext;

public class AdResponseSerializer implements NodeSerializer<AdResponse> {

    @Override
    public JsonNode serialize(AdResponse src, Type typeOfSrc, SerializeContext context) {
        JsonMap root = new JsonMap();
        // Keys are the decimal strings "1" to "16", not field names, so any reader must use the
        // same numbering; renumbering changes the output.
        root.add(String.valueOf(1), src.getAdType());
        root.add(String.valueOf(2), src.getAdUnitId());
        // Non-string values go through String.valueOf, so a null one is written as the text
        // "null".
        root.add(String.valueOf(3), String.valueOf(src.getBrowserAgent()));
        root.add(String.valueOf(4), src.getClickTrackingUrl());
        root.add(String.valueOf(5), src.getCustomEventClassName());
        root.add(String.valueOf(6), src.getDspCreativeId());
        root.add(String.valueOf(7), String.valueOf(src.getEventDetails()));
        root.add(String.valueOf(8), src.getFailoverUrl());
        root.add(String.valueOf(9), src.getFullAdType());
        root.add(String.valueOf(10), src.getImpressionTrackingUrl());
        root.add(String.valueOf(11), String.valueOf(src.getJsonBody()));
        root.add(String.valueOf(12), src.getNetworkType());
        root.add(String.valueOf(13), src.getRedirectUrl());
        root.add(String.valueOf(14), src.getRequestId());
        root.add(String.valueOf(15), src.getStringBody());
        root.add(String.valueOf(16), String.valueOf(src.getServerExtras()));
        return root;
    }
}
