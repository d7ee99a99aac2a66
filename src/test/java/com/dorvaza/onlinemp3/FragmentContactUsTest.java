/*
 * Hosts FragmentContactUs in a bare FragmentActivity under Robolectric. It then checks the URL
 * loaded by the WebView found as the first child of R.id.webViewSuite.
 */
package com.dorvaza.onlinemp3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The contact fragment shows the signup page in its WebViewSuite. */
@RunWith(RobolectricTestRunner.class)
public class FragmentContactUsTest {
    @Test
    public void showsSignupPage() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        // commitNow attaches the fragment synchronously, so its views exist by the time
        // findViewById runs on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FragmentContactUs()).commitNow();
        ViewGroup suite = host.findViewById(R.id.webViewSuite);
        // The test expects the WebView to be child 0 of the suite. A change to the layout order
        // would make this cast fail.
        WebView webView = (WebView) suite.getChildAt(0);
        // Robolectric's shadow records the last URL passed to loadUrl, so the test can check it
        // without any network access.
        assertEquals("https://app.example/signup.php", shadowOf(webView).getLastLoadedUrl());
    }
}
