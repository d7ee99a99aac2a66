// Stand-in for the Google Mobile Ads banner view (com.google.android.gms.ads.AdView).
// Plain stand-in: no real SDK is served, so no ad is ever shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Loads nothing: the banner stays empty. */
	public void loadAd(AdRequest request) {
	}
}
