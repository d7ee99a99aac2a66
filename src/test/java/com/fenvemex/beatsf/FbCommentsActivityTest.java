package com.fenvemex.beatsf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FbCommentsActivityTest {
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    @Test
    public void trackImageOpensTheCommentsScreenWhichSharesThroughTheShortener() throws Exception {
        ArtistListActivity artists = ArtistListActivityTest.openGenre("1", "Hip Hop");
        ArtistListActivityTest.tapArtist(artists, 0);
        TrackListActivity tracks = Robolectric.buildActivity(TrackListActivity.class,
                shadowOf(artists).getNextStartedActivity()).setup().get();
        ListView list = tracks.findViewById(R.id.trackListView);
        list.getAdapter().getView(0, null, list).findViewById(R.id.trackImage).performClick();
        Intent open = shadowOf(tracks).getNextStartedActivity();
        assertEquals(FbCommentsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("0", open.getStringExtra("pos"));

        FbCommentsActivity comments = Robolectric.buildActivity(FbCommentsActivity.class, open).setup().get();
        assertEquals("Night Drive", ((TextView) comments.findViewById(R.id.track_name)).getText().toString());
        assertEquals("Share:12", ((TextView) comments.findViewById(R.id.txtCount)).getText().toString());

        comments.findViewById(R.id.shareIcon).performClick();
        TestSupport.await(() -> shadowOf(comments).peekNextStartedActivity() != null);
        Intent share = shadowOf(comments).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String shortLink = share.getStringExtra(Intent.EXTRA_TEXT).replace("Check out this track  ", "");
        assertEquals("http://www.beatshare.example/android/myshare/share.php?url="
                + "http://beats-host.example/android/mp3/night_drive.mp3&name=DJ_Sample", server.stub.shortUrls().get(shortLink));
        TestSupport.await(() -> server.stub.trackCount("1001", "trackLike") == 13);

        comments.findViewById(R.id.music).performClick();
        assertEquals("http://samplebeats.example/buy/1001", shadowOf(comments).getNextStartedActivity().getDataString());
        TestSupport.await(() -> server.stub.trackCount("1001", "track_music_play") == 4);
        assertTrue(shadowOf(comments).getNextStartedActivity() == null);
    }
}
