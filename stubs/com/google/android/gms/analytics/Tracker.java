// Stand-in for Google Analytics' Tracker (Google Play services analytics): records nothing.
package com.google.android.gms.analytics;

public class Tracker {
}
