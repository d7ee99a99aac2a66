// Stand-in for the Millennial Media request listener (com.millennialmedia.android.RequestListener).
// Plain stand-in: no real SDK is served; MMAdView only ever calls requestFailed.
package com.millennialmedia.android;

public interface RequestListener {

	void requestCompleted(MMAd ad);

	void requestFailed(MMAd ad, MMException e);
}
