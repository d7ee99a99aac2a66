/*
 * Simulates a download that DownloadManager finishes, then checks that the completion broadcast
 * leads to Notepad_New_Note playing the file through its static mediaPlayer. completeDownload
 * mounts storage, enqueues the download, stores its preference entries and a media-store row,
 * sends ACTION_DOWNLOAD_COMPLETE, runs the main looper, and starts the notepad from the intent
 * that results. The second test first puts a playing player into the static field, to check that
 * the notepad ends up with a different instance.
 */
package com.fenvemex.beatsf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A finished download opens the notepad, whose shared player plays the downloaded file. */
@RunWith(RobolectricTestRunner.class)
public class DownloadCompleteTest {
    @Test
    public void finishedDownloadOpensNotepadPlayingTheFile() {
        completeDownload();
    }

    @Test
    public void aSongPlayingInTheNotepadGivesWayToTheDownload() throws Exception {
        MediaPlayer playing = new MediaPlayer();
        // Registers 5000 ms of media for the path so the shadow player can prepare that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/Music/a.mp3"), new ShadowMediaPlayer.MediaInfo(5000, 0));
        playing.setDataSource("/sdcard/Music/a.mp3");
        playing.prepare();
        playing.start();
        // As on a device, a released player refuses any further call.
        shadowOf(playing).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // The notepad's player is static, so setting it here stands for a song already playing
        // when the download finishes.
        Notepad_New_Note.mediaPlayer = playing;

        completeDownload();
        // A different instance shows that the playing player was replaced rather than reused.
        assertNotSame(playing, Notepad_New_Note.mediaPlayer);
    }

    private static void completeDownload() {
        Application app = RuntimeEnvironment.getApplication();
        // Marks external storage as mounted before the download's file path under it is used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DownloadManager downloads = app.getSystemService(DownloadManager.class);
        // The file name is the title stored in preferences below, plus ".mp3".
        File target = new File(Environment.getExternalStorageDirectory(), "fenveMex/Night Drive.mp3");
        long id = downloads.enqueue(new DownloadManager.Request(Uri.parse("http://beats-host.example/android/mp3/night_drive.mp3"))
                .setDestinationUri(Uri.fromFile(target)));
        // The id stored as TrackListActivity.downloadFile stores it after its enqueue.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong("PREF_DOWNLOAD_ID", id).putString(id + "", "Night Drive").commit();
        // The device finishes the download; its file is media the player can open.
        shadowOf(shadowOf(downloads).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Scanned into the device's media store, where the receiver's last fallback finds it.
        DeviceMediaStore.serve().add(7, target.getPath(), "Night Drive.mp3");
        // The expected player source is the media-store content URI for the downloaded file's path
        // plus the row id 7 added just above; registering media info for exactly this string lets
        // the player prepare it.
        String scanned = MediaStore.Audio.Media.getContentUriForPath(downloads.getUriForDownloadedFile(id).toString()) + "/7";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(scanned), new ShadowMediaPlayer.MediaInfo(5000, 0));

        // The broadcast carries no download id extra, so only the stored PREF_DOWNLOAD_ID ties it
        // to the request.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // The receiver runs on the main looper, which must be idled before the started activity
        // can be read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("Notepad_New_Note not started", started);
        assertEquals(Notepad_New_Note.class.getName(), started.getComponent().getClassName());
        assertEquals("yes", started.getStringExtra("notified"));
        // Playback is checked after the notepad is set up from that intent, on the static player
        // the notepad shares.
        Robolectric.buildActivity(Notepad_New_Note.class, started).setup();
        assertTrue(Notepad_New_Note.mediaPlayer.isPlaying());
    }
}
