/*
 * WebChromeClient that mirrors page load progress in the activity's progress bar.
 */
package com.dorvoza;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebProgressClient extends WebChromeClient {

	final WebActivity activity;

	WebProgressClient(WebActivity webActivity) {
		super();
		activity = webActivity;
	}

	@Override
	public final void onProgressChanged(WebView webView,
			int i) {
		super.onProgressChanged(webView, i);

		// Progress runs from 0 to 100. At 100 the bar is hidden, and any lower value shows it with
		// that value, so the next load makes it reappear.
		if (i == 100) {
			activity.progressBar.setVisibility(View.GONE);
		} else {
			activity.progressBar.setVisibility(View.VISIBLE);
			activity.progressBar.setProgress(i);
		}
	}
}
