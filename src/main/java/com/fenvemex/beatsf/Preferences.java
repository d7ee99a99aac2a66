/*
 * Reads and writes a few app settings in one private SharedPreferences file. Each setter writes
 * with commit(), so the value is on disk before the setter returns.
 */
package com.fenvemex.beatsf;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings. Texts read "" and the rating count 0 when never saved.
 */
public class Preferences
{
	/**
	 * All settings live in this one file. Renaming it would make every stored value read as its
	 * default.
	 */
	private static final String PREFS_NAME = "beatsf_preferences";
	private static final String PUSH_REGID = "push_regid";
	private static final String PUSH_CHECKBOX_STATE = "push_checkbox_state";
	private static final String CUSTOM_DOWN_POPUP = "custom_down_popup";
	private static final String CUSTOM_RATING_COUNT = "custom_rating_count";
	// The in-app purchase flag. Nothing in the app buys, so nothing in it writes this key.
	private static final String IN_APP_OK = "in_app_ok";

	private SharedPreferences sharedPreferences;

	public Preferences(Context context)
	{
		sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public String getPushRegid()
	{
		return sharedPreferences.getString(PUSH_REGID, "");
	}

	public void setPushRegid(String regId)
	{
		// commit() blocks the calling thread until the write finishes. Its boolean result is
		// ignored here.
		sharedPreferences.edit().putString(PUSH_REGID, regId).commit();
	}

	public String getPushcheckboxstate()
	{
		return sharedPreferences.getString(PUSH_CHECKBOX_STATE, "");
	}

	public void setPushcheckboxstate(String state)
	{
		sharedPreferences.edit().putString(PUSH_CHECKBOX_STATE, state).commit();
	}

	public String getCustomDownPopup()
	{
		return sharedPreferences.getString(CUSTOM_DOWN_POPUP, "");
	}

	public void setCustomDownPopup(String value)
	{
		sharedPreferences.edit().putString(CUSTOM_DOWN_POPUP, value).commit();
	}

	public int getCustomRatingCount()
	{
		return sharedPreferences.getInt(CUSTOM_RATING_COUNT, 0);
	}

	public void setCustomRatingCount(int count)
	{
		sharedPreferences.edit().putInt(CUSTOM_RATING_COUNT, count).commit();
	}

	/**
	 * Gives "" unless some other code has stored a value under IN_APP_OK.
	 */
	public String getInAPPOK()
	{
		return sharedPreferences.getString(IN_APP_OK, "");
	}
}
