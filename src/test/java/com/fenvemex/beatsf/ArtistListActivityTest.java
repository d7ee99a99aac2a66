/*
 * Drives ArtistListActivity against the stubbed server of the TestSupport.Server rule. openGenre
 * starts the screen with a genre's extras and blocks until the grid has an adapter, and artistAt
 * and tapArtist then read and click grid rows by position. The tests check the genre's artist list
 * and its search filter, the tap that starts TrackListActivity or shows a toast, and the no-data
 * dialog for a genre without artists. FbCommentsActivityTest reuses openGenre and tapArtist to
 * reach a track list.
 */
package com.fenvemex.beatsf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(TestSupport.Runner.class)
public class ArtistListActivityTest {
    /**
     * JUnit makes a new test instance, and so a new Server, for each test method.
     */
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    /** Opens a genre's artists with the extras the main menu sends, and waits for the grid. */
    static ArtistListActivity openGenre(String id, String name) throws Exception {
        // These are the same extra keys MainMenuActivityTest sees the menu send, including the
        // space in "GENRE NAME" beside the underscore in "GENRE_ID".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArtistListActivity.class)
                .putExtra("GENRE_ID", id).putExtra("GENRE NAME", name);
        ArtistListActivity artists = Robolectric.buildActivity(ArtistListActivity.class, intent).setup().get();
        GridView grid = artists.findViewById(R.id.homeListView);
        // The artist list arrives from the server, so the adapter is set only after the answer is
        // handled; reading rows before this point would find a null adapter.
        TestSupport.await(() -> grid.getAdapter() != null);
        return artists;
    }

    /**
     * Positions follow the grid's current order, so after a search they index the filtered and
     * reordered list.
     */
    static FolderOfAnArtist artistAt(ArtistListActivity artists, int position) {
        GridView grid = artists.findViewById(R.id.homeListView);
        return (FolderOfAnArtist) grid.getAdapter().getItem(position);
    }

    static void tapArtist(ArtistListActivity artists, int position) {
        GridView grid = artists.findViewById(R.id.homeListView);
        // getView builds a fresh row view for the position, and performItemClick passes the
        // position as the row id as well, so the activity's click listener runs as on a tap of
        // that row.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void listsTheGenresArtistsAndSearchMovesMatchesToTheTop() throws Exception {
        // The test expects two artists for genre "2", with "Mia Keys" first.
        ArtistListActivity artists = openGenre("2", "R&B");
        assertEquals("R&B", ((android.widget.TextView) artists.findViewById(R.id.genreName)).getText().toString());
        assertEquals(2, ((GridView) artists.findViewById(R.id.homeListView)).getAdapter().getCount());
        assertEquals("Mia Keys", artistAt(artists, 0).getArtistName());
        assertTrue(server.stub.requests().contains("GET https://www.api.example /android/api/getArtistList/2/android"));

        ((EditText) artists.findViewById(R.id.artistEdtSearch)).setText("nova");
        assertEquals("Nova Soul", artistAt(artists, 0).getArtistName());
        ((EditText) artists.findViewById(R.id.artistEdtSearch)).setText("");
        assertEquals("Mia Keys", artistAt(artists, 0).getArtistName());
    }

    @Test
    public void tappingAnArtistOpensItsTracksOrSaysItHasNone() throws Exception {
        ArtistListActivity artists = openGenre("2", "R&B");
        tapArtist(artists, 0);
        // getNextStartedActivity removes the intent it returns, so the null check below sees only
        // what the second tap started.
        Intent tracks = shadowOf(artists).getNextStartedActivity();
        assertEquals(TrackListActivity.class.getName(), tracks.getComponent().getClassName());
        assertEquals("103", tracks.getStringExtra("artistId"));
        // trackInfos is a static field on ArtistListActivity, and after the first tap the test
        // expects it to hold that artist's two tracks.
        assertEquals(2, ArtistListActivity.trackInfos.size());

        tapArtist(artists, 1);
        // The second artist has no tracks, so the tap starts no activity and only shows a toast.
        assertNull(shadowOf(artists).getNextStartedActivity());
        assertEquals("No track for this artist", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGenreWithoutArtistsShowsTheNoDataDialog() throws Exception {
        // The intent is built by hand instead of through openGenre, because openGenre waits for a
        // grid adapter while this test waits for the dialog.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArtistListActivity.class)
                .putExtra("GENRE_ID", "3").putExtra("GENRE NAME", "Lo-Fi");
        Robolectric.buildActivity(ArtistListActivity.class, intent).setup();
        // The wait checks both that an alert dialog exists and that its message is the no-data
        // text, so an unrelated dialog cannot end it.
        TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "No data Found".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }
}
