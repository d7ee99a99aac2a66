// Stand-in for the Google Mobile Ads listener (com.google.android.gms.ads.AdListener).
// Plain stand-in: no real SDK is served; every callback is a no-op.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}
}
