// Stand-in for the am3 SDK's ServerData (in-house am3 ad SDK, not in the first commit).
package com.brivirel.am3.settings.data;

public class ServerData {
    public String hash;
    public boolean flag;
}
