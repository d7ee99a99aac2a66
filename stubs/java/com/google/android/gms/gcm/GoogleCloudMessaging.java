// Stand-in for Google Cloud Messaging (com.google.android.gms.gcm.GoogleCloudMessaging).
// Plain stand-in: no real SDK is served; register() makes a registration id on the device.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

	private static GoogleCloudMessaging instance;

	private GoogleCloudMessaging() {
	}

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleCloudMessaging();
		}
		return instance;
	}

	/** Answers a new, locally made registration id; fails only when no sender id is given. */
	public String register(String... senderIds) throws IOException {
		if (senderIds == null || senderIds.length == 0) {
			throw new IOException("No sender id given");
		}
		return "local-" + UUID.randomUUID().toString();
	}
}
