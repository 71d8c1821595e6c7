/*
 * Routes a parse result back to a VastLoader: a non-null response goes to handleResponse with the
 * original request URL, and errors go to the loader's listener if set.
 */
package com.syrodex.sdk.vast;

import com.syrodex.sdk.vast.model.VastResponse;

public final class VastLoadCallback implements VastLoader.LoadCallback 
{
	final String requestUrl;
	final VastLoader loader;

	public VastLoadCallback(VastLoader loader, String requestUrl) 
	{
		this.loader = loader;
		this.requestUrl = requestUrl;
	}

	@Override
	public final void onResponse(VastResponse response) {
		// A null response is dropped and no callback fires.
		if (response != null) {
			loader.handleResponse(response, requestUrl);
		}
	}

	@Override
	public final void onError(String error) {
		if (loader.listener != null) {
			loader.listener.onError(error);
		}
	}
}
