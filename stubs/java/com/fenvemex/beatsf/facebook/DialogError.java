// Stand-in for the Facebook SDK dialog error (com.fenvemex.beatsf.facebook.DialogError).
// Plain stand-in: no real sign-in service is served.
package com.fenvemex.beatsf.facebook;

public class DialogError extends Exception {

	public DialogError(String message) {
		super(message);
	}
}
