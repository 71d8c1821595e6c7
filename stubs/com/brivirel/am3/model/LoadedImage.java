// Stand-in for the am3 SDK's LoadedImage (in-house am3 ad SDK, not in the first commit).
package com.brivirel.am3.model;

public class LoadedImage {
    public String url;
}
