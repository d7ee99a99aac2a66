/*
 * Runs DBHelper under Robolectric against the database file that createDataBase copies into place.
 * Before each test, the setup checks that no databases folder exists yet, so every test starts
 * from a fresh copy. Helpers build minimal songs and turn results into an id list such as "[2,
 * 1]". The tests check favourites, recent ordering and de-duplication, playlist ordering and
 * removal, and per-playlist uniqueness. They also check apostrophe round-trips and that reads
 * reuse a single connection.
 */
package com.dorvaza.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import com.dorvaza.models.ItemPlayList;
import com.dorvaza.models.ItemSong;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** DBHelper's copy of assets/vibeh.db, favourites, recent songs and playlists. */
@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private DBHelper db;

    /** A fresh install: the app's data folder has no databases folder yet. */
    @Before
    public void copyOnAFreshInstall() throws IOException {
        // Fails if an earlier test left a databases folder behind. This makes createDataBase's
        // copy path run every time.
        assertFalse(new File(app.getApplicationInfo().dataDir, "databases").exists());
        db = new DBHelper(app);
        db.createDataBase();
    }

    @After
    public void close() {
        // Closes the helper after each test, so the next test opens a new connection on its fresh
        // copy.
        db.close();
    }

    @Test
    public void theCopyIsTheFileTheHelperOpensAndReadsShareOneConnection() throws Exception {
        // The copied file must sit at the path Android uses for a database named "vibeh.db", which
        // is the one the helper opens.
        assertTrue(app.getDatabasePath("vibeh.db").isFile());
        db.addToFav(song("7", "Night Drive", "Hip Hop"));
        // Reading straight through SQL, not through a helper method, proves that addToFav wrote to
        // the FavSongs table itself.
        try (Cursor rows = db.getReadableDatabase().rawQuery("SELECT song_id FROM FavSongs", null)) {
            assertEquals(1, rows.getCount());
        }

        // Reads DBHelper's private "db" field by reflection. assertSame then shows that checkFav
        // and getFavSongsList use the same connection object instead of opening a new one each
        // time.
        Field connection = DBHelper.class.getDeclaredField("db");
        connection.setAccessible(true);
        db.checkFav("7");
        Object first = connection.get(db);
        db.getFavSongsList();
        assertSame(first, connection.get(db));
    }

    @Test
    public void favouriteAddCheckRemove() {
        db.addToFav(song("7", "Night Drive", "Hip Hop"));
        assertTrue(db.checkFav("7"));
        assertEquals("Night Drive", db.getFavSongsList().get(0).getMp3_title());
        db.removeFromFav("7");
        assertFalse(db.checkFav("7"));
        assertTrue(db.getFavSongsList().isEmpty());
    }

    @Test
    public void recentSongsNewestFirst() {
        db.addToRecent(song("1", "First", "Hip Hop"));
        db.addToRecent(song("2", "Second", "Hip Hop"));
        // Songs added 1 then 2 come back as "[2, 1]", so the newest song is listed first.
        assertEquals("[2, 1]", ids(db.getRecentSongsList()));
    }

    @Test
    public void replayedRecentSongKeepsOneRowAndMovesToTop() {
        db.addToRecent(song("1", "First", "Hip Hop"));
        db.addToRecent(song("2", "Second", "Hip Hop"));
        db.addToRecent(song("1", "First", "Hip Hop"));
        // Adding song 1 again after 2 gives "[1, 2]", not "[1, 2, 1]". The replay moves the
        // existing row to the top instead of adding a second row.
        assertEquals("[1, 2]", ids(db.getRecentSongsList()));
    }

    @Test
    public void playlistsListedByNameHoldSongsAndAreRemoved() {
        db.addPlayList("Zen");
        // addPlayList returns every list sorted by name, so "Chill" comes before "Zen" even though
        // it was added second.
        List<ItemPlayList> lists = db.addPlayList("Chill");
        assertEquals("Chill", lists.get(0).getName());
        assertEquals("Zen", lists.get(1).getName());
        String chill = lists.get(0).getId();
        db.addToPlayList(song("5", "Velvet", "R&B"), chill);
        assertEquals("[5]", ids(db.getPlaylistSongs(chill)));

        // Removing a playlist also removes its songs: the playlist's song list for the old id
        // comes back empty.
        db.removePlayList(chill);
        assertEquals(1, db.getPlayLists().size());
        assertEquals("Zen", db.getPlayLists().get(0).getName());
        assertTrue(db.getPlaylistSongs(chill).isEmpty());
    }

    @Test
    public void aSongCanBeInTwoPlaylistsButOnceInEach() {
        db.addPlayList("Chill");
        // "Chill" is added first and sorts first, so index 0 is Chill and index 1 is Zen.
        List<ItemPlayList> lists = db.addPlayList("Zen");
        db.addToPlayList(song("5", "Velvet", "R&B"), lists.get(0).getId());
        db.addToPlayList(song("5", "Velvet", "R&B"), lists.get(1).getId());
        // The second add of song 5 to Zen is dropped. Each playlist still lists "[5]" only once.
        db.addToPlayList(song("5", "Velvet", "R&B"), lists.get(1).getId());
        assertEquals("[5]", ids(db.getPlaylistSongs(lists.get(0).getId())));
        assertEquals("[5]", ids(db.getPlaylistSongs(lists.get(1).getId())));
    }

    @Test
    public void apostrophesInTitleAndCategoryRoundTripInEveryTable() {
        // Apostrophes in both the title and the category must survive a write and a read in the
        // favourite, recent and playlist tables.
        ItemSong song = song("9", "It's Late", "Rock'n'Roll");
        db.addToFav(song);
        db.addToRecent(song);
        String list = db.addPlayList("Mine").get(0).getId();
        db.addToPlayList(song, list);
        for (ItemSong read : new ItemSong[] {
                db.getFavSongsList().get(0), db.getRecentSongsList().get(0), db.getPlaylistSongs(list).get(0)}) {
            assertEquals("It's Late", read.getMp3_title());
            assertEquals("Rock'n'Roll", read.getCategory_name());
        }
    }

    private static ItemSong song(String id, String title, String category) {
        ItemSong song = new ItemSong();
        song.setId(id);
        song.setMp3_title(title);
        song.setCategory_name(category);
        // Every test song carries an empty description, while the other unset fields stay null.
        song.setMp3_description("");
        return song;
    }

    private static String ids(List<ItemSong> songs) {
        List<String> ids = new ArrayList<>();
        for (ItemSong song : songs) {
            ids.add(song.getId());
        }
        // List.toString gives the "[2, 1]" form that the assertions compare against.
        return ids.toString();
    }
}
