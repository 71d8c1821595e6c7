// Stand-in for the syrodex SDK's internal interface com.syrodex.sdk.mraid.WebViewCallback (not in
// the first commit): the callback a TouchDetector reports its gesture to, and that BaseWebView
// answers when its content has loaded.
package com.syrodex.sdk.mraid;

interface WebViewCallback {

	void onGesture();

	void onLoadComplete();
}
