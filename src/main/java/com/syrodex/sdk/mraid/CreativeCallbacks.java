package com.syrodex.sdk.mraid;

/**
 * Callbacks for a creative being shown, dismissed or failing.
 */
interface CreativeCallbacks {
	
	void onDismissed();

	void onShown();
	
	/**
	 * @param message informative message on error.
	 */
	void onError(String message);
}
