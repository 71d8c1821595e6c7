/*
 * Builds an MRAID event by class name from an event string, returning null when the class cannot
 * be found, constructed or cast.
 */
package com.talravik.android.lsmsdk.mraid.bridge;

public final class MraidEventFactory {
    
    public static MraidEvent createEvent(String event) {
        final String lowerCase = event.toLowerCase();
        // E.g. expand gives MRAIDNativeExpandEvent; an empty string throws here, outside the try.
        final String firstChar = Character.toUpperCase(lowerCase.charAt(0)) + lowerCase.substring(1);
        
        final String className = new StringBuilder("com.talravik.android.lsmsdk.mraid.events.MRAIDNative").append(firstChar).append("Event").toString();
        MraidEvent nativeEvent = null;
        
        try {
            nativeEvent = (MraidEvent) Class.forName(className).getConstructor().newInstance();
        } catch (Exception exception) {
            // Unknown event types yield null
        }
        
        return nativeEvent;
    }

}
