/*
 * Drives TrackListActivity for the artists of genre 1, "Hip Hop", against the local test server.
 * Each test opens the first artist's tracks through ArtistListActivityTest's helpers, then checks
 * counts, links, streaming, local copies, sharing or downloads, with each counter the app sends
 * verified on the server. Playback state is read from the static ArtistListActivity.trackInfos,
 * and DeviceDownloadManager shadows the download service. Network steps are waited on with
 * TestSupport.await, since requests run on background threads while the main looper is advanced by
 * hand.
 */
package com.fenvemex.beatsf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(TestSupport.Runner.class)
@Config(shadows = DeviceDownloadManager.class)
public class TrackListActivityTest {
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();
    private ArtistListActivity artists;
    private TrackListActivity tracks;
    private ListView list;

    /**
     * Opens genre 1, taps the first artist and builds the track list from the intent that tap
     * started.
     */
    @Before
    public void openDjSamplesTracks() throws Exception {
        artists = ArtistListActivityTest.openGenre("1", "Hip Hop");
        ArtistListActivityTest.tapArtist(artists, 0);
        Intent intent = shadowOf(artists).getNextStartedActivity();
        tracks = Robolectric.buildActivity(TrackListActivity.class, intent).setup().get();
        list = tracks.findViewById(R.id.trackListView);
    }

    /**
     * Makes a fresh row view from the adapter on each call, so a row reflects the data at that
     * moment, not a cached view.
     */
    private View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void showsTheTracksAndThePageViewsTheServerCounts() throws Exception {
        assertEquals("DJ Sample", text(tracks.findViewById(R.id.titleText)));
        // The sample catalogue gives this artist two tracks, the first being Night Drive with 80
        // plays.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Night Drive", text(row(0).findViewById(R.id.track_name)));
        assertEquals("Play:80", text(row(0).findViewById(R.id.txtPlayCount)));

        // Page views arrive after the screen opens, so the test waits for the text; the shown 341
        // must match the server's page_views count for artist 101.
        TestSupport.await(() -> text(tracks.findViewById(R.id.totalPageViews)).equals("Page Views : 341"));
        assertEquals(341, server.stub.artistCount("101", "page_views"));
        assertEquals("Total Plays : 120", text(tracks.findViewById(R.id.totalPlay)));
    }

    @Test
    public void linksOpenOrSayNoneIsAddedAndHomeClosesBothLists() {
        tracks.findViewById(R.id.facebook_button).performClick();
        // The first artist has a Facebook link, so the click must start an activity whose data is
        // that URL.
        assertEquals("http://app.example/fb/djsample", shadowOf(tracks).getNextStartedActivity().getDataString());
        tracks.findViewById(R.id.artistBio).performClick();
        assertEquals("Boom bap producer from the east side.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // The second artist has no Twitter link, which must give the toast instead of starting
        // anything.
        ArtistListActivityTest.tapArtist(artists, 1);
        Intent intent = shadowOf(artists).getNextStartedActivity();
        TrackListActivity other = Robolectric.buildActivity(TrackListActivity.class, intent).setup().get();
        other.findViewById(R.id.twitter_button).performClick();
        assertEquals("No link is added", ShadowToast.getTextOfLatestToast());

        other.findViewById(R.id.homeButton2).performClick();
        assertTrue(other.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(other).getResultCode());
        // Passing RESULT_OK back stands for the home button's result reaching the artist list,
        // which must then finish as well.
        shadowOf(artists).receiveResult(intent, android.app.Activity.RESULT_OK, null);
        assertTrue(artists.isFinishing());
    }

    @Test
    public void tappingATrackStreamsItAndCountsThePlay_itsRowStopsItAlsoAfterASearchMovesItAndHomeLeaves() throws Exception {
        // Registers the first track's stream with a 5000 ms duration and no preparation delay, so
        // preparing succeeds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://beats-host.example/android/mp3/night_drive.mp3"),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        // Calls the item listener with the row view, position and id; tapping an idle track starts
        // streaming it.
        list.performItemClick(row(0), 0, 0);
        TestSupport.await(() -> ArtistListActivity.trackInfos.get(0).isPlaying());
        // Each play sends a trackPlay count; the catalogue's 80 plus this play gives 81.
        TestSupport.await(() -> server.stub.trackCount("1001", "trackPlay") == 81);

        // A second tap on the playing row must stop it.
        list.performItemClick(row(0), 0, 0);
        assertFalse(ArtistListActivity.trackInfos.get(0).isPlaying());

        list.performItemClick(row(0), 0, 0);
        TestSupport.await(() -> ArtistListActivity.trackInfos.get(0).isPlaying());
        ((EditText) tracks.findViewById(R.id.edtSearch)).setText("Boom");
        // Filtering by "Boom" moves Night Drive, the playing track, to position 1; tapping there
        // must stop it, so stopping follows the track rather than its old position.
        assertEquals("Night Drive", ArtistListActivity.trackInfos.get(1).getTrackName());
        list.performItemClick(row(1), 1, 1);
        assertFalse(ArtistListActivity.trackInfos.get(1).isPlaying());

        tracks.findViewById(R.id.homeButton2).performClick();
        // Advances the clock by one second so delayed work after the home click runs before the
        // finishing check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(tracks.isFinishing());
    }

    @Test
    public void aStreamThatCannotBeOpenedOrReachedClosesTheBufferingDialog() throws Exception {
        // Inline AsyncTasks make the failure path run during the click, so the buffering dialog is
        // already dismissed after idling.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        // Setting this URL as the data source throws IOException, the first failure case.
        ShadowMediaPlayer.addException(DataSource.toDataSource("http://beats-host.example/android/mp3/night_drive.mp3"),
                new IOException("not a stream"));
        list.performItemClick(row(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A preparation delay of -1 keeps preparation from ever completing, so the buffering
        // dialog stays up until the error below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://beats-host.example/android/mp3/boom_bap_sunday.mp3"),
                new ShadowMediaPlayer.MediaInfo(5000, -1));
        list.performItemClick(row(1), 1, 1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The device cannot reach the stream while preparing it.
        Field player = TrackListActivity.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        shadowOf((MediaPlayer) player.get(tracks)).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aDownloadedCopyPlaysFromTheDownloadFolderWithoutStreamingAndOneThatCannotBeOpenedDoesNot() throws Exception {
        // Reports external storage as mounted for the local-copy lookup under sdCardPath.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        java.io.File copy = new java.io.File(MyUtility.sdCardPath + "/fenveMex/Night Drive.mp3");
        // mkdirs makes "Boom Bap Sunday.mp3" itself a directory, so an entry by that name exists
        // but cannot be played as a file.
        java.io.File unreadable = new java.io.File(MyUtility.sdCardPath + "/fenveMex/Boom Bap Sunday.mp3");
        unreadable.mkdirs();
        copy.createNewFile();
        // Every data source gets media info, so only the app's own checks decide which copy plays.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        try {
            // The directory copy must not start playing.
            list.performItemClick(row(1), 1, 1);
            assertFalse(ArtistListActivity.trackInfos.get(1).isPlaying());
            Dialog before = ShadowDialog.getLatestDialog();
            list.performItemClick(row(0), 0, 0);
            assertTrue(ArtistListActivity.trackInfos.get(0).isPlaying());
            // The same latest dialog as before means no buffering dialog was shown, so Night Drive
            // played from the local copy without streaming.
            assertSame("no buffering dialog", before, ShadowDialog.getLatestDialog());
        } finally {
            // Deleted in finally so these host files do not carry over into later runs.
            copy.delete();
            unreadable.delete();
        }
    }

    @Test
    public void shareAndMusicLinkAreCountedOnTheServer() throws Exception {
        // Sharing starts a chooser wrapping a text intent whose link names share.php with the
        // stream URL and the artist name, its space turned into an underscore.
        row(0).findViewById(R.id.shareIcon).performClick();
        Intent chooser = shadowOf(tracks).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(
                "share.php?url=http://beats-host.example/android/mp3/night_drive.mp3&name=DJ_Sample"));
        // The share is also counted as trackLike on the server, raising it to 13.
        TestSupport.await(() -> server.stub.trackCount("1001", "trackLike") == 13);

        // The music link opens the track's buy page and is counted as track_music_play, reaching
        // 4.
        row(0).findViewById(R.id.music).performClick();
        assertEquals("http://samplebeats.example/buy/1001", shadowOf(tracks).getNextStartedActivity().getDataString());
        TestSupport.await(() -> server.stub.trackCount("1001", "track_music_play") == 4);

        // The second track has no music link: nothing is started and the toast appears.
        row(1).findViewById(R.id.music).performClick();
        assertNull(shadowOf(tracks).getNextStartedActivity());
        assertEquals("No link is added", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadShowsTheTermsFirstThenQueuesTheFileIntoFenveMex() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants the storage permission and reports storage mounted, so the download is not
        // refused on either ground.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);

        row(0).findViewById(R.id.downLoadIcon).performClick();
        Dialog terms = ShadowDialog.getLatestDialog();
        ((CheckBox) terms.findViewById(R.id.checkagree)).setChecked(true);
        // Agree is clicked only after the box is ticked; the dialog must then queue the request.
        terms.findViewById(R.id.agree).performClick();

        // The first queued request must carry the stream URL and save to the track name plus .mp3
        // under fenveMex.
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(0));
        assertEquals("http://beats-host.example/android/mp3/night_drive.mp3", request.getUri().toString());
        assertTrue(request.getDestination().getPath().endsWith("/fenveMex/Night Drive.mp3"));
        TestSupport.await(() -> server.stub.trackCount("1001", "trackDown") == 5);

        // A second download while the first is still queued must be refused with the toast.
        row(1).findViewById(R.id.downLoadIcon).performClick();
        assertEquals("Please try again later download already in queue", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTrackNameLeadingOutOfTheFolderIsNotDownloaded() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DownloadManager downloads = (DownloadManager) tracks.getSystemService(Context.DOWNLOAD_SERVICE);
        // A name with ../ would place the file outside the fenveMex folder, so downloadFile must
        // queue nothing.
        tracks.downloadFile("../x", "http://beats-host.example/android/mp3/night_drive.mp3");
        assertEquals(0, shadowOf(downloads).getRequestCount());
    }
}
