// Stand-in for Fabric's Kit (Fabric SDK).
package io.fabric.sdk.android;

public abstract class Kit {
}
