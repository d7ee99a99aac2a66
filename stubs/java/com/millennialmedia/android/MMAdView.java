// Stand-in for the Millennial Media banner view (com.millennialmedia.android.MMAdView).
// Plain stand-in: no real SDK is served; getAd() loads nothing and reports the failure.
package com.millennialmedia.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MMAdView extends View implements MMAd {

	private String apid;
	private int adWidth;
	private int adHeight;
	private MMRequest request;
	private RequestListener listener;

	public MMAdView(Context context) {
		super(context);
	}

	public MMAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setApid(String apid) {
		this.apid = apid;
	}

	public void setWidth(int width) {
		this.adWidth = width;
	}

	public void setHeight(int height) {
		this.adHeight = height;
	}

	public void setMMRequest(MMRequest request) {
		this.request = request;
	}

	public void setListener(RequestListener listener) {
		this.listener = listener;
	}

	/** No ad is served: tells the listener, if one is set, that the request failed. */
	public void getAd() {
		if (listener != null) {
			listener.requestFailed(this, new MMException("No ad available (apid " + apid + ")"));
		}
	}
}
