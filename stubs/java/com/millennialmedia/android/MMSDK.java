// Stand-in for the Millennial Media SDK entry point (com.millennialmedia.android.MMSDK).
// Plain stand-in: no real SDK is served.
package com.millennialmedia.android;

public class MMSDK {

	private static final int DEFAULT_AD_ID = 1897808289;

	private MMSDK() {
	}

	/** A fixed base view id for ad views. */
	public static int getDefaultAdId() {
		return DEFAULT_AD_ID;
	}
}
