// Stand-in for the WebViewSuite library view (com.asksira.webviewsuite.WebViewSuite).
// Plain stand-in: the library is not served. This small replacement is a frame holding a
// WebView it makes itself.
package com.asksira.webviewsuite;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

public class WebViewSuite extends FrameLayout {

	public interface WebViewSetupInterference {
		void interfereWebViewSetup(WebView webView);
	}

	private final WebView webView;

	public WebViewSuite(Context context) {
		this(context, null);
	}

	public WebViewSuite(Context context, AttributeSet attrs) {
		super(context, attrs);
		webView = new WebView(context);
		// Keeps followed links inside this view instead of opening a browser.
		webView.setWebViewClient(new WebViewClient());
		addView(webView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void startLoading(String url) {
		webView.loadUrl(url);
	}

	/** Hands the inner WebView to the caller so it can adjust it. */
	public void interfereWebViewSetup(WebViewSetupInterference interference) {
		interference.interfereWebViewSetup(webView);
	}
}
