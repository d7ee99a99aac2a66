// Stand-in for the Facebook sample's shared holder (com.fenvemex.beatsf.facebook.Utility).
// Plain stand-in: no real sign-in service is served.
package com.fenvemex.beatsf.facebook;

public class Utility {

	public static Facebook mFacebook;
	public static AsyncFacebookRunner mAsyncRunner;
}
