// Stand-in for the Facebook SDK background runner (com.fenvemex.beatsf.facebook.AsyncFacebookRunner).
// Plain stand-in: no real sign-in service is served; it only holds its client.
package com.fenvemex.beatsf.facebook;

public class AsyncFacebookRunner {

	private final Facebook facebook;

	public AsyncFacebookRunner(Facebook facebook) {
		this.facebook = facebook;
	}
}
