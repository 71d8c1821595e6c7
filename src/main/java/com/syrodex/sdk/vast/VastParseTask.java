/*
 * Parses a VAST XML string into a VastResponse in the background and reports on the main thread. A
 * non-null result goes to onResponse, and a null result goes to onError with the caught
 * exception's message. With no listener, both outcomes are only logged.
 */
package com.syrodex.sdk.vast;

import android.os.AsyncTask;

import com.syrodex.util.Logger;
import com.syrodex.sdk.vast.model.VastResponse;

public final class VastParseTask extends AsyncTask<String, Void, VastResponse> 
{
	private final String logTag = "VASTXMLParsingTask";
	private VastLoader.LoadCallback listener;
	private String errorMessage = null;

	public VastParseTask(VastLoader.LoadCallback listener) 
	{
		this.listener = listener;
	}

	@Override
	protected VastResponse doInBackground(String... args) 
	{
		return parseVast(args);
	}

	@Override
	protected void onPostExecute(VastResponse response) 
	{
		if (response != null) 
		{
			if (listener != null) 
			{
				listener.onResponse(response);
			} else 
			{
				if (Logger.isInfoEnabled()) 
				{
					Logger.info(logTag, "cache","Successfully parsed VAST data");
				}
			}
		} else 
		{
			if (listener != null)
			{
				listener.onError(errorMessage);
			} else
			{
				if (Logger.isInfoEnabled()) 
				{
					Logger.info(logTag, "cache","Failed to parse VAST xml, error: " + errorMessage);
				}
			}
		}
	}

	private VastResponse parseVast(String... args) 
	{
		VastResponse ret = null;
		try 
		{
			String vastXml = args[0];
			ret = new VastResponse(vastXml);
		} catch (Exception e) 
		{
			if (Logger.isDebugEnabled()) 
			{
				e.printStackTrace();
			}
			// Any exception, including a missing argument, leaves ret null and records its
			// message, which may itself be null.
			errorMessage = e.getLocalizedMessage();
		} 
		return ret;
	}
}
