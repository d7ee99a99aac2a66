/*
 * Checks two notices under Robolectric, sharing one Application from the Robolectric runtime. A
 * broadcast aimed at CloseReceiver must raise the toast "Intent Detected.".
 * RunningNotificationHelper must post a notification titled "Music player" and remove it again
 * when completed() is called.
 */
package com.fenvemex.beatsf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** CloseReceiver's notice and the "Music player" notification. */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void closeReceiverShowsNoticeOnBroadcast() {
        app.sendBroadcast(new Intent(app, CloseReceiver.class));
        // The broadcast is delivered on the main looper, so the looper must be drained before the
        // toast can be read; without idle() no toast would be there yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Intent Detected.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void musicPlayerNotificationShownThenCancelled() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        RunningNotificationHelper helper = new RunningNotificationHelper(app);
        helper.createNotification();
        // get(0) assumes createNotification posted at least one notification; an empty list throws
        // here instead of failing an assertion.
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Music player", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The check after this is that no notification at all remains, not only that this one is
        // gone.
        helper.completed();
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }
}
