// Stand-in for the Millennial Media ad request (com.millennialmedia.android.MMRequest).
// Plain stand-in: no real SDK is served; a request carries nothing.
package com.millennialmedia.android;

public class MMRequest {

	public MMRequest() {
	}
}
