/*
 * Exercises FbCommentsActivity as reached from the track list. trackImageIntent uses
 * ArtistListActivityTest's helpers to open the first artist of genre "1", builds TrackListActivity
 * from the started intent, clicks the first row's image and returns the intent that click starts.
 * The tests then build the comments screen from that intent and check several things: the share
 * and buy buttons against counters kept by the stub server, the WebView's URL handling, playing a
 * local copy of the track with the player released on leaving, and the download button's
 * permission checks. DeviceDownloadManager is installed so DownloadManager queries return a cursor
 * the app can walk.
 */
package com.fenvemex.beatsf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(TestSupport.Runner.class)
@Config(shadows = DeviceDownloadManager.class)
public class FbCommentsActivityTest {
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    /** What DJ Sample's first track image starts in the track list. */
    private static Intent trackImageIntent() throws Exception {
        // Genre "1" and its artist 0 are expected to lead to DJ Sample, whose first track is Night
        // Drive.
        ArtistListActivity artists = ArtistListActivityTest.openGenre("1", "Hip Hop");
        ArtistListActivityTest.tapArtist(artists, 0);
        TrackListActivity tracks = Robolectric.buildActivity(TrackListActivity.class,
                shadowOf(artists).getNextStartedActivity()).setup().get();
        ListView list = tracks.findViewById(R.id.trackListView);
        // The click goes to a freshly built row view, so it reaches whatever listener the
        // adapter's getView set on the image.
        list.getAdapter().getView(0, null, list).findViewById(R.id.trackImage).performClick();
        return shadowOf(tracks).getNextStartedActivity();
    }

    @Test
    public void trackImageOpensTheCommentsScreenWhichSharesThroughTheShortener() throws Exception {
        Intent open = trackImageIntent();
        assertEquals(FbCommentsActivity.class.getName(), open.getComponent().getClassName());
        // The position travels as the string extra "0", not as an int.
        assertEquals("0", open.getStringExtra("pos"));

        FbCommentsActivity comments = Robolectric.buildActivity(FbCommentsActivity.class, open).setup().get();
        assertEquals("Night Drive", ((TextView) comments.findViewById(R.id.track_name)).getText().toString());
        assertEquals("Share:12", ((TextView) comments.findViewById(R.id.txtCount)).getText().toString());

        comments.findViewById(R.id.shareIcon).performClick();
        // Sharing starts only after a URL-shortening request, so the test waits for a started
        // activity before reading it.
        TestSupport.await(() -> shadowOf(comments).peekNextStartedActivity() != null);
        // The started intent is a chooser, and the share intent is wrapped in its EXTRA_INTENT.
        Intent share = shadowOf(comments).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Stripping the fixed prefix, with its double space, leaves the short link, which the stub
        // maps back to the track's long share URL with the artist name.
        String shortLink = share.getStringExtra(Intent.EXTRA_TEXT).replace("Check out this track  ", "");
        assertEquals("http://www.beatshare.example/android/myshare/share.php?url="
                + "http://beats-host.example/android/mp3/night_drive.mp3&name=DJ_Sample", server.stub.shortUrls().get(shortLink));
        // Sharing also raises the stub's trackLike counter for track 1001 to 13; the wait covers
        // that request finishing in the background.
        TestSupport.await(() -> server.stub.trackCount("1001", "trackLike") == 13);

        comments.findViewById(R.id.music).performClick();
        // The buy button opens the buy page for track 1001 and, separately, raises the stub's
        // track_music_play counter to 4.
        assertEquals("http://samplebeats.example/buy/1001", shadowOf(comments).getNextStartedActivity().getDataString());
        TestSupport.await(() -> server.stub.trackCount("1001", "track_music_play") == 4);
        // The buy click starts only the one activity already taken, so the queue is now empty.
        assertTrue(shadowOf(comments).getNextStartedActivity() == null);
    }

    @Test
    public void theCommentsPageLeavesOnlyForAnotherHostAndAPageWithoutOneDoesNotCrash() throws Exception {
        FbCommentsActivity comments = Robolectric.buildActivity(FbCommentsActivity.class, trackImageIntent()).setup().get();
        WebView page = comments.findViewById(R.id.commentsView);
        WebViewClient client = shadowOf(page).getWebViewClient();
        // A facebook.com URL is not overridden, so login and comment pages stay in the WebView.
        assertFalse(client.shouldOverrideUrlLoading(page, "https://m.facebook.com/plugins/login"));
        // A URL without a host, such as about:blank, is overridden, and handling it must not
        // throw.
        assertTrue(client.shouldOverrideUrlLoading(page, "about:blank"));
    }

    @Test
    public void aLocalCopyPlaysUntilTheScreenIsLeftAndOneThatCannotBeOpenedIsNotPlayed() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Every data source gets 5000 ms of media, so the player can prepare any path the screen
        // sets.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        Intent open = trackImageIntent();
        ActivityController<FbCommentsActivity> screen = Robolectric.buildActivity(FbCommentsActivity.class, open).setup();
        // The player is a private field, read by reflection so the test watches the same instance
        // the screen uses.
        Field field = FbCommentsActivity.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        MediaPlayer player = (MediaPlayer) field.get(screen.get());
        // This is the path of the local copy: the fenveMex folder on the card plus the track name
        // and ".mp3".
        File copy = new File(MyUtility.sdCardPath + "/fenveMex/Night Drive.mp3");
        // mkdirs makes the path a directory, so the first click finds something there that cannot
        // be opened as audio and must not play.
        copy.mkdirs();
        try {
            screen.get().findViewById(R.id.start_stop_button).performClick();
            assertFalse(player.isPlaying());
            // Replacing the directory with an empty file gives a copy that can be opened, since
            // the media info provider accepts any source.
            copy.delete();
            copy.createNewFile();
            screen.get().findViewById(R.id.start_stop_button).performClick();
            assertTrue(player.isPlaying());

            // Leaving through back and then the full teardown must leave the player released, in
            // the END state.
            screen.get().onBackPressed();
            screen.pause().stop().destroy();
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
            // A second screen that never played must still release its player on destroy.
            ActivityController<FbCommentsActivity> idle = Robolectric.buildActivity(FbCommentsActivity.class, open).setup();
            MediaPlayer idlePlayer = (MediaPlayer) field.get(idle.get());
            idle.pause().stop().destroy();
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(idlePlayer).getState());
        } finally {
            // Removes the copy even on failure, so later tests do not find a local file.
            copy.delete();
        }
    }

    @Test
    public void downloadWithoutStoragePermissionKeepsNoIdAndWithItQueuesTheTrack() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FbCommentsActivity comments = Robolectric.buildActivity(FbCommentsActivity.class, trackImageIntent()).setup().get();
        SharedPreferences ids = PreferenceManager.getDefaultSharedPreferences(comments);
        String denied = "Go to settings ->Apps -> Take It Like a Fan -> and enable permissions";

        comments.findViewById(R.id.downLoadIcon).performClick();
        // Runs the main-looper tasks due within 4 ms, so the denial toast from the click is shown
        // before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4));
        assertEquals(denied, ShadowToast.getTextOfLatestToast());
        // Setting in_app_ok to "true" in the app's preferences file does not bypass the missing
        // storage permission: the same denial follows and no id is stored.
        comments.getSharedPreferences("beatsf_preferences", Context.MODE_PRIVATE).edit().putString("in_app_ok", "true").commit();
        comments.findViewById(R.id.downLoadIcon).performClick();
        assertEquals(denied, ShadowToast.getTextOfLatestToast());
        assertFalse(ids.contains("PREF_DOWNLOAD_ID"));

        // With the permission granted, the click queues one request and stores the id under
        // PREF_DOWNLOAD_ID and the track name under that id, the pair that DownloadCompleteTest
        // writes by hand.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        comments.findViewById(R.id.downLoadIcon).performClick();
        assertEquals("Downloading Start", ShadowToast.getTextOfLatestToast());
        DownloadManager downloads = (DownloadManager) comments.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // If no id had been stored, the -1 default would look up "-1" and the match would fail.
        assertEquals("Night Drive", ids.getString(String.valueOf(ids.getLong("PREF_DOWNLOAD_ID", -1)), ""));
    }
}
