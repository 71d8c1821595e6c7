// Stand-in for the am3 SDK's SpotType (in-house am3 ad SDK, not in the first commit).
package com.brivirel.am3.model;

public enum SpotType {
    AD, AUTO, CUSTOM
}
