// Stand-in for the Millennial Media error (com.millennialmedia.android.MMException).
// Plain stand-in: no real SDK is served.
package com.millennialmedia.android;

public class MMException extends Exception {

	public MMException(String message) {
		super(message);
	}
}
