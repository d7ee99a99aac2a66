package com.fenvemex.beatsf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Shows and cancels one notification under a fixed id. Each createNotification replaces the
 * previous one, and completed removes it.
 */
public class RunningNotificationHelper
{    
	// Sets an ID for the notification
	private int NOTIFICATION_ID = 3;
	private Context mContext;
	private Notification mNotification;
	private NotificationManager mNotificationManager;
	private CharSequence mContentTitle;
	private PendingIntent mContentIntent;
 
	public RunningNotificationHelper(Context context)
	{
		mContext = context;
		mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
 
	// This method is used for create Notification
	public void createNotification()
	{		
		// Build notification
		Notification.Builder builder = new Notification.Builder(mContext);
		
		Intent intent = new Intent(mContext, SplashScreen.class);
		
		
		// If a SplashScreen is already in the task, the activities above it are cleared.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Tapping the notification opens the splash screen with EXIT set to "yes".
		intent.putExtra("EXIT", "yes");
		
		// Prepare intent which is triggered if the
		// notification is selected
		PendingIntent pIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
		builder.setSmallIcon(R.drawable.notification_template_icon_bg).setContentTitle("Music player").setContentIntent(pIntent);
		// getNotification is the older builder call that returns the built notification.
		Notification notification = builder.getNotification();
		
		mNotificationManager.notify(NOTIFICATION_ID, notification);
	}
 
	// This method is used for cancel notification
	public void completed()
	{
		 mNotificationManager.cancel(NOTIFICATION_ID);
	}
 
}
