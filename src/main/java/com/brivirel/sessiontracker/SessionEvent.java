package com.brivirel.sessiontracker;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Session state defines the state of current Session.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SessionEvent {

    /**
     * One of visible {@link android.app.Activity Activity} has been launched during this session
     */
    int STARTED = 101;

    /**
     * There is no visible {@link android.app.Activity Activity} in foreground. Session will be finished after corresponding timeout.
     */
    int MAY_STOP = 200;

    /**
     * The session that was going to stop has been merged with a new one.
     * This session will continue.
     */
    int MERGED = 201;

    /**
     * Session has been stopped
     */
    int STOPPED = 202;
}
