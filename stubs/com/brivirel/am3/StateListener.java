// Stand-in for the am3 SDK's StateListener (in-house am3 ad SDK, not in the first commit).
package com.brivirel.am3;

public interface StateListener {
    void onStateChanged(SessionState newState, SessionState oldState);
}
