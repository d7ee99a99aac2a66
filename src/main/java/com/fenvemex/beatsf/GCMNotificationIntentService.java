/*
 * Runs as an IntentService on a worker thread and turns a push intent's "message" extra into a
 * notification. The notification opens SplashScreen and clears itself when tapped. After that it
 * releases the wake lock that GcmBroadcastReceiver took.
 */
package com.fenvemex.beatsf;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Shows a push message that GcmBroadcastReceiver hands on as a notification which opens the app,
 * then releases the receiver's wake lock.
 */
public class GCMNotificationIntentService extends IntentService
{
	/**
	 * Differs from the id 1 that NotificationHelper uses for download progress, so a push never
	 * replaces a download notification. A newer push does replace an older one.
	 */
	public static final int NOTIFICATION_ID = 2;

	public GCMNotificationIntentService()
	{
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		String message = intent.getStringExtra("message");
		// With no "message" extra, no notification is shown, but the wake lock is still released
		// below.
		if (message != null)
		{
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, SplashScreen.class), 0);
			Notification notification = new Notification.Builder(this)
					.setSmallIcon(R.drawable.notification_template_icon_bg)
					.setContentTitle("Beats")
					.setContentText(message)
					.setAutoCancel(true)
					.setContentIntent(contentIntent)
					.getNotification();
			((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, notification);
		}
		// Runs on the path without a message as well as the path with one, so the receiver's wake
		// lock does not stay held.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}
}
