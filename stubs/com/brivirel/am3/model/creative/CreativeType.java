// Stand-in for the am3 SDK's CreativeType (in-house am3 ad SDK, not in the first commit).
package com.brivirel.am3.model.creative;

public enum CreativeType {
    Graphic
}
