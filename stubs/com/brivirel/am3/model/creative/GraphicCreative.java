// Stand-in for the am3 SDK's GraphicCreative (in-house am3 ad SDK, not in the first commit).
package com.brivirel.am3.model.creative;

public class GraphicCreative extends AdCreative {
}
