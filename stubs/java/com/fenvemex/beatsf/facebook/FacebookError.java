// Stand-in for the Facebook SDK error (com.fenvemex.beatsf.facebook.FacebookError).
// Plain stand-in: no real sign-in service is served.
package com.fenvemex.beatsf.facebook;

public class FacebookError extends RuntimeException {

	public FacebookError(String message) {
		super(message);
	}
}
