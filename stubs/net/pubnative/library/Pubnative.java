// Stand-in for PubNative's Pubnative (PubNative library): lifecycle hooks that do nothing.
package net.pubnative.library;

public class Pubnative {
    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void onDestroy() {
    }
}
