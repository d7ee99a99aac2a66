// Stand-in for the Facebook SDK session events (com.fenvemex.beatsf.facebook.SessionEvents).
// Plain stand-in: no real sign-in service is served. It keeps the listeners and tells the
// auth listeners about login success or failure.
package com.fenvemex.beatsf.facebook;

import java.util.ArrayList;
import java.util.List;

public class SessionEvents {

	public interface AuthListener {
		void onAuthSucceed();

		void onAuthFail(String error);
	}

	public interface LogoutListener {
		void onLogoutBegin();

		void onLogoutFinish();
	}

	private static final List<AuthListener> authListeners = new ArrayList<AuthListener>();
	private static final List<LogoutListener> logoutListeners = new ArrayList<LogoutListener>();

	private SessionEvents() {
	}

	public static synchronized void addAuthListener(AuthListener listener) {
		authListeners.add(listener);
	}

	public static synchronized void addLogoutListener(LogoutListener listener) {
		logoutListeners.add(listener);
	}

	public static void onLoginSuccess() {
		for (AuthListener listener : copyAuthListeners()) {
			listener.onAuthSucceed();
		}
	}

	public static void onLoginError(String error) {
		for (AuthListener listener : copyAuthListeners()) {
			listener.onAuthFail(error);
		}
	}

	private static synchronized List<AuthListener> copyAuthListeners() {
		return new ArrayList<AuthListener>(authListeners);
	}
}
