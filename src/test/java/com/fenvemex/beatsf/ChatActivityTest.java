/*
 * Starts ChatActivity and checks the last URL its WebView loaded, which Robolectric's shadow
 * records without fetching anything.
 */
package com.fenvemex.beatsf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The chat page in the screen's WebView. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    @Test
    public void loadsChatPage() {
        ChatActivity chat = Robolectric.setupActivity(ChatActivity.class);
        WebView webView = chat.findViewById(R.id.webView_facebook);
        assertEquals("http://samplebeats.example/freechat/demo/demo1_simple.php", shadowOf(webView).getLastLoadedUrl());
    }
}
