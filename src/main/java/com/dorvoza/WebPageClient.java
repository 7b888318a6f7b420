/*
 * WebViewClient for the web screen that loads each requested link inside the same WebView.
 */
package com.dorvoza;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebPageClient extends WebViewClient {

	final WebActivity activity;

	WebPageClient(WebActivity webActivity) {
		super();
		activity = webActivity;
	}

	@Override
	public final void onPageFinished(WebView webView, String s) {
		super.onPageFinished(webView, s);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webView,
			String s) {
		// Returning true after loadUrl tells the WebView that this client has handled the
		// navigation.
		webView.loadUrl(s);
		return true;
	}
}
