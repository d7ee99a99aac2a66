// Stand-in for the Facebook SDK session store (com.fenvemex.beatsf.facebook.SessionStore).
// Plain stand-in: no real sign-in service is served. Nothing is ever signed in, so there
// is never a session to save or restore.
package com.fenvemex.beatsf.facebook;

import android.content.Context;

public class SessionStore {

	private SessionStore() {
	}

	/** Returns false: there is no session to save. */
	public static boolean save(Facebook session, Context context) {
		return false;
	}

	/** Returns false: no session was stored. */
	public static boolean restore(Facebook session, Context context) {
		return false;
	}

	/** Nothing is stored, so there is nothing to clear. */
	public static void clear(Context context) {
	}
}
