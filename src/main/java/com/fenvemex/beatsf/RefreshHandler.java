package com.fenvemex.beatsf;

import android.os.Handler;

import com.millennialmedia.android.MMAdView;

/**
 * Asks the Millennial Media banner for a new ad every minute while the screen is resumed.
 */
public class RefreshHandler extends Handler
{
	private static final long REFRESH_INTERVAL = 60000;
	private MMAdView adView;

	private Runnable refresh = new Runnable()
	{
		public void run()
		{
			adView.getAd();
			postDelayed(this, REFRESH_INTERVAL);
		}
	};

	public RefreshHandler(MMAdView adView)
	{
		this.adView = adView;
	}

	public void onResume()
	{
		postDelayed(refresh, REFRESH_INTERVAL);
	}

	public void onPause()
	{
		removeCallbacks(refresh);
	}
}
