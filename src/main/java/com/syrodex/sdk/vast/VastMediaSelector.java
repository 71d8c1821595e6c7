package com.syrodex.sdk.vast;

import android.content.Context;
import android.net.Uri;

import com.syrodex.util.AdUtils;
import com.syrodex.util.Logger;
import com.syrodex.sdk.vast.model.InLine;
import com.syrodex.sdk.vast.model.MediaFile;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * MediaSelector class is used to select the video file out of the multiple video files in the vastxml
 */
public final class VastMediaSelector 
{
	/**
	 * A map of XMLS supported video MIME types.
	 */
	public static Map<String, String> mediaTypeCodes;

	/**
	 * A map of RFM supported vast versions.
	 */
	public static Map<String, String> vastVersionCodes;

	/**
	 * A map of video MediaDeliveryTypes.
	 */
	public static Map<String, String> deliveryCodes;

	private static boolean initialized = false;
	
	private static String logTag = "Vast";
	/**
	 * The maps are filled once, when the class loads, and only these keys are present.
	 */
	static 
	{
		// Get the mediaType Codes
		mediaTypeCodes = new HashMap<String, String>();
		mediaTypeCodes.put("video/mp4","1");
		mediaTypeCodes.put("video/webm","2");
		
		// get the vast version codes
		vastVersionCodes = new HashMap<String, String>();
		vastVersionCodes.put("Vast 2.0","2");
		vastVersionCodes.put("VAST 2.0 Wrapper","5");
		
		// get the delivery codes
		deliveryCodes = new HashMap<String, String>();
		deliveryCodes.put("progressive", "2");

		initialized = false;
	}

	/**
	 * Finds the video file whose aspect ratio is closest to the required width and height;
	 * on a tie, the higher bitrate within the maximum bitrate wins.
	 */
	public static Uri selectMediaFile(InLine vastAd, int requiredWidth,
			int requiredHeight,Context context) 
	{
		// Stays null when vastAd is null, when no file qualifies, or when parsing the chosen URL
		// throws.
		Uri mediaUrl = null;
		if(vastAd != null)
		{
			MediaFile closestMediaFile = null;

			// Assumes the ad has Creatives, a linear creative and a MediaFiles element; without
			// them this line throws NullPointerException.
			List<MediaFile> mediaFiles = vastAd.creatives.getLinearCreative().linear.mediaFiles.files;

			// maximum bitrate specified on client side
			int maxBitrate = AdUtils.getMaxBitrate(context);
			
			if (mediaFiles != null) 
			{
				Iterator<MediaFile> it = mediaFiles.iterator();
				while (it.hasNext()) 
				{
					MediaFile cMediaFile = it.next();

					// Filter out streaming media files.
					if (cMediaFile.delivery != null
							&& !cMediaFile.delivery
									.equalsIgnoreCase("progressive")) 
					{
						if (Logger.isDebugEnabled())
							Logger.debug(logTag, "adRequestStatus", "Skipping Streaming type Media file from VAST response");
						continue;
					}
					// Only mp4 and webm media files are selected.
					boolean mediaFileTypeMatch = false;
					// The type match is exact and case-sensitive.
					if (cMediaFile.type.equals("video/mp4"))
					{
						mediaFileTypeMatch = true;
					}
					else if (cMediaFile.type.equals("video/webm"))
					{
						mediaFileTypeMatch = true;
					}

					if (mediaFileTypeMatch)
					{
						// The first qualifying file becomes the candidate, and a later file must
						// beat it to replace it.
						if (closestMediaFile == null) 
						{
							closestMediaFile = cMediaFile;

						} else 
						{
							// Ratios are compared as width over height. For 640x360 required
							// (1.778), a 1280x720 file differs by 0 and a 640x480 file by 0.444.
							float cBias = (float) requiredWidth
									/ (float) requiredHeight;
							float closestMediaFileBias = ((float) closestMediaFile.width / (float) closestMediaFile.height);
							float thisMediaFileBias = ((float) cMediaFile.width / (float) cMediaFile.height);

							float previousDiff = Math.abs(closestMediaFileBias
									- cBias);
							float newDiff = Math.abs(thisMediaFileBias - cBias);

							int bestBitRate = closestMediaFile.parseBitrate();

							// A strictly closer ratio wins even if its bitrate exceeds maxBitrate.
							if (newDiff < previousDiff) 
							{
								closestMediaFile = cMediaFile;
							} 
							else if (newDiff == previousDiff) 
							{
								int bitrate = cMediaFile.parseBitrate();

								try {
									if (Logger.isDebugEnabled()) 
									{

										Logger.debug(
														logTag,
														"adRequestStatus",
														" C ="
																+ bitrate
																+ " | best "
																+ bestBitRate
																+ " | max = "
																+ maxBitrate);
									}
									if (bitrate > bestBitRate
											&& bitrate <= maxBitrate) {
										closestMediaFile = cMediaFile;
									}
								} catch (Exception e) 
								{
									if (Logger.isDebugEnabled()) 
									{
										e.printStackTrace();
									}
								}
							}
						}
					}
				}
			}
			if (closestMediaFile != null) 
			{
				try 
				{
					// Any exception from sanitizing or parsing leaves the result null without
					// logging.
					mediaUrl = Uri
							.parse(AdUtils
									.sanitizeUrl(closestMediaFile.url));
				} catch (Exception e) 
				{
				}
			} else if (Logger.isInfoEnabled()) 
			{
				Logger
						.info(logTag,
								"adRequestStatus",
								"Failed to obtain a media file from VAST response");
			}
		}
		return mediaUrl;
	}
}
