// Stand-in for the Facebook SDK client (com.fenvemex.beatsf.facebook.Facebook).
// Plain stand-in: no real sign-in service is served. It is never signed in, so every
// request answers an error JSON.
package com.fenvemex.beatsf.facebook;

import android.os.Bundle;

import java.io.IOException;
import java.net.MalformedURLException;

public class Facebook {

	private static final String NOT_SIGNED_IN = "{\"error_msg\":\"not signed in\"}";

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	private final String appId;

	public Facebook(String appId) {
		this.appId = appId;
	}

	/** Graph request: not signed in, so the answer is an error. */
	public String request(String graphPath) throws MalformedURLException, IOException {
		return NOT_SIGNED_IN;
	}

	/** REST request: not signed in, so the answer is an error. */
	public String request(Bundle parameters) throws MalformedURLException, IOException {
		return NOT_SIGNED_IN;
	}
}
