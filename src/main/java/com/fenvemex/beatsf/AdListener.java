/*
 * Gives the banner a request listener that only writes each result to the "MMAd" log tag. It never
 * retries a request or changes the banner.
 */
package com.fenvemex.beatsf;

import android.util.Log;

import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMException;
import com.millennialmedia.android.RequestListener;

/**
 * Logs the outcome of a Millennial Media banner request.
 */
public class AdListener implements RequestListener
{
	public void requestCompleted(MMAd ad)
	{
		Log.i("MMAd", "Ad request completed");
	}

	public void requestFailed(MMAd ad, MMException e)
	{
		// If the exception carries no message, the log line ends in "null".
		Log.i("MMAd", "Ad request failed: " + e.getMessage());
	}
}
