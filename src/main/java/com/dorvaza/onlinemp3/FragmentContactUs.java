/*
 * Shows a web page from a fixed address inside a WebViewSuite view taken from the fragment's
 * layout, with scrollbars drawn over the content and kept visible instead of fading.
 */
package com.dorvaza.onlinemp3;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.asksira.webviewsuite.WebViewSuite;

public class FragmentContactUs extends Fragment {

    /**
     * Set in onCreateView, so it stays null until the fragment's view is created.
     */
    WebViewSuite webViewSuite;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment framework adds the returned view
        // to the container itself.
        View rootView = inflater.inflate(R.layout.fragment_contactus, container, false);
        webViewSuite = rootView.findViewById(R.id.webViewSuite);
        webViewSuite.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webViewSuite.setScrollbarFadingEnabled(false);
        webViewSuite.startLoading("https://app.example/signup.php");
        // Applies the same scrollbar settings to the WebView passed in by WebViewSuite, not only
        // to the wrapper view configured above.
        webViewSuite.interfereWebViewSetup(new WebViewSuite.WebViewSetupInterference() {
            @Override
            public void interfereWebViewSetup(WebView webView) {
                webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
                webView.setScrollbarFadingEnabled(false);
            }
        });
        return rootView;
    }

}
