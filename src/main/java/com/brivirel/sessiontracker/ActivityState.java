/*
 * Activity lifecycle codes: 1xx while coming forward, 2xx while going away.
 */
package com.brivirel.sessiontracker;

public @interface ActivityState {
    int CREATED = 100;
    int STARTED = 101;
    int RESUMED = 102;
    int PAUSED = 200;
    int STOPPED = 201;
    int DESTROYED = 202;
}
