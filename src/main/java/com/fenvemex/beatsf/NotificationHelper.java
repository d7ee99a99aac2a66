/*
 * Wraps NotificationManager for one download's notification. createNotification builds the
 * notification and keeps its Builder, progressUpdate reuses that Builder to redraw the percent,
 * and completed cancels the notification. The calls must come in that order.
 */
package com.fenvemex.beatsf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Shows a download's progress in one notification, updated in percent and removed when done.
 */
public class NotificationHelper
{
	/**
	 * Every helper uses id 1, so two helpers active at once would write to the same notification.
	 */
	private int NOTIFICATION_ID = 1;
	private Context mContext;
	private NotificationManager mNotificationManager;
	/**
	 * Null until createNotification runs. Calling progressUpdate before that would throw a
	 * NullPointerException.
	 */
	private Notification.Builder mBuilder;

	public NotificationHelper(Context context)
	{
		mContext = context;
		mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public void createNotification(String title)
	{
		PendingIntent pIntent = PendingIntent.getActivity(mContext, 0, new Intent(), 0);
		mBuilder = new Notification.Builder(mContext);
		// Marked ongoing so the user cannot swipe it away. Only completed() removes it.
		mBuilder.setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle(title)
				.setContentText("0% complete").setOngoing(true).setContentIntent(pIntent);
		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.getNotification());
	}

	public void progressUpdate(int percentageComplete)
	{
		// The bar's maximum is 100, so the argument is a percent. For example, 40 shows "40%
		// complete" with the bar 40% full.
		mBuilder.setContentText(percentageComplete + "% complete").setProgress(100, percentageComplete, false);
		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.getNotification());
	}

	public void completed()
	{
		mNotificationManager.cancel(NOTIFICATION_ID);
	}
}
