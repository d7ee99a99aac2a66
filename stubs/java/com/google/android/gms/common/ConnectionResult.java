// Stand-in for Google Play services' ConnectionResult (com.google.android.gms.common).
// Plain stand-in: no real SDK is served; only the SUCCESS code is needed.
package com.google.android.gms.common;

public class ConnectionResult {

	public static final int SUCCESS = 0;
}
