package com.fenvemex.beatsf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * This class is the activity responsible for loading the app's chat  
 */
public class ChatActivity extends Activity
{
	/********************************* OBJECTS ********************************/
	// View Elements
	WebView webView;
	ProgressBar progressBar;
	@Override
	/**
	 * Here we set up the view elements, related data, and handler methods for the "Chat" page
	 * @param savedInstanceState should this contain a state bundle, do the appropriate actions
	 * @return void
	 */
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

        // Must come before setContentView(), or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chat_webview);
		
		// Setup the webView
		webView = (WebView) findViewById(R.id.webView_facebook);
	
		// Setup the progressBar
		progressBar = (ProgressBar) findViewById(R.id.pBarFacebook);
		progressBar.setBackgroundResource(R.drawable.progress);
		progressBar.setVisibility(View.VISIBLE);
		
		// Load the banner ads
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		
		// An ad failure only shows a notice; the chat page still loads.
		try{
			mAdView.loadAd(adRequest);
		}catch(Exception e){
			
			Toast toast = Toast.makeText(getApplicationContext(), "Connecting... just a moment.", Toast.LENGTH_LONG);
			toast.show();
		}

		// Load the webView if we can
		webView.getSettings().setDomStorageEnabled(true);
		// Both settings are applied before loadUrl() so the first page load runs with them.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl("http://samplebeats.example/freechat/demo/demo1_simple.php");
        // A plain client keeps followed links inside this WebView instead of opening a browser.
        webView.setWebViewClient(new WebViewClient());
	        
        webView.setWebChromeClient(new WebChromeClient(){
	
				@Override
				public void onProgressChanged(WebView view, int newProgress) {

		                // Hidden only at 100; if loading never completes, the bar stays visible.
		                if (newProgress == 100) {
		                	progressBar.setVisibility(View.INVISIBLE);
		                } 
				}
          });
	        webView.getSettings().setBuiltInZoomControls(true);
	}
		
}// end ChatActivity
