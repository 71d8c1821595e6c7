/*
 * Serializable holder of public fields for one ad: URLs, size, mute, cache and autoplay flags
 * (autoplay on by default), extras and parsed VAST info.
 */
package com.syrodex.sdk.vast;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class AdConfig implements Serializable 
{
	public String mediaUrl;

	public boolean muted;

	public String adUrl;

	public Map<String, Object> extras = new HashMap<String, Object>();

	public VastAdInfo vastInfo;

	public int width;

	public int height;

	public boolean cached = false;

	public boolean autoPlay = true;
}
