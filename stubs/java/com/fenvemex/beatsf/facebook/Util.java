// Stand-in for the Facebook SDK helpers (com.fenvemex.beatsf.facebook.Util).
// Plain stand-in: no real sign-in service is served.
package com.fenvemex.beatsf.facebook;

import org.json.JSONException;
import org.json.JSONObject;

public class Util {

	private Util() {
	}

	/**
	 * Parses a server answer. Throws FacebookError when it holds "error" or "error_msg",
	 * and JSONException when it is not a JSON object.
	 */
	public static JSONObject parseJson(String response) throws JSONException, FacebookError {
		if (response == null) {
			throw new JSONException("No response");
		}
		JSONObject json = new JSONObject(response);
		if (json.has("error")) {
			JSONObject error = json.optJSONObject("error");
			String message = error != null ? error.optString("message", "error") : json.optString("error");
			throw new FacebookError(message);
		}
		if (json.has("error_msg")) {
			throw new FacebookError(json.getString("error_msg"));
		}
		return json;
	}
}
