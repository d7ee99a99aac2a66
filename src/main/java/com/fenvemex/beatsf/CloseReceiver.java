package com.fenvemex.beatsf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * This class shows a short notice whenever it receives a broadcast
 */
public class CloseReceiver extends BroadcastReceiver {

	/**
	 * This is the method that is fired when the broadcast is received
	 * @param context, and intent
	 * @return void
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// Every broadcast routed here shows the same text; the intent is not read.
		Toast.makeText(context, "Intent Detected.", Toast.LENGTH_LONG).show();
	}
}// end CloseReceiver
