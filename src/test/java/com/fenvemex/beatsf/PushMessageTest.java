/*
 * Follows a push message from broadcast to notification. The RECEIVE intent, scoped to this
 * package by its category, must start GCMNotificationIntentService and leave a wake lock held.
 * Running that service on the started intent must then post a notification whose text is the
 * message extra, and release the lock. The service is run by hand only after the receiver's start
 * and lock have been inspected, so both states can be checked in turn.
 */
package com.fenvemex.beatsf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

/** A GCM push message becomes a notification, and the receiver's wake lock is released. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    @Test
    public void pushMessageIsNotifiedAndWakeLockReleased() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory(app.getPackageName()).putExtra("message", "New beats are up"));
        // Receivers run on the main looper; draining it lets the receiver start the service and
        // take the wake lock before they are inspected.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GCMNotificationIntentService.class.getName(), started.getComponent().getClassName());
        // getLatestWakeLock gives the most recently created lock in the process, so this relies on
        // the receiver being the last code to create one.
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());

        // Robolectric does not run started services by itself; handleIntent runs the service's
        // work synchronously on the receiver's intent, so the notification and the release are in
        // place when the next lines read them.
        Robolectric.buildIntentService(GCMNotificationIntentService.class, started).create().handleIntent();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New beats are up", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertFalse(wakeLock.isHeld());
    }
}
