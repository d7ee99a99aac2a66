// Stand-in for the Google Mobile Ads full-screen ad (com.google.android.gms.ads.InterstitialAd).
// Plain stand-in: no real SDK is served. loadAd always reports "no fill" to the listener,
// posted on the main thread, and show() does nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

	// The ads SDK's "no fill" error code.
	private static final int ERROR_CODE_NO_FILL = 3;

	private final Context context;
	private String adUnitId;
	private AdListener listener;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/** No ad is ever served: the listener set at delivery time hears onAdFailedToLoad(no fill). */
	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				AdListener l = listener;
				if (l != null) {
					l.onAdFailedToLoad(ERROR_CODE_NO_FILL);
				}
			}
		});
	}

	/** Nothing was loaded, so there is nothing to show. */
	public void show() {
	}
}
