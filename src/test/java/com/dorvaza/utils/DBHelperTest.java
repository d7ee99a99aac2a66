package com.dorvaza.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorvaza.models.ItemPlayList;
import com.dorvaza.models.ItemSong;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 18 and its rules: DBHelper's copy of assets/vibeh.db, favourites, recent songs and playlists. */
@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {
    private static final File FOLDER = new File("/data/data/com.fenvemex.beatsf/databases");
    private static final File DB = new File(FOLDER, "vibeh.db");
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<File> createdFolders = new ArrayList<>();
    private boolean dbWasThere;
    private DBHelper db;

    /** The device's part: the app's databases folder. */
    @Before
    public void createDatabasesFolder() throws IOException {
        for (File f = FOLDER; !f.exists(); f = f.getParentFile()) {
            createdFolders.add(0, f);
        }
        assertTrue(FOLDER.mkdirs() || FOLDER.isDirectory());
        dbWasThere = DB.exists();
        db = new DBHelper(app);
        db.createDataBase();
    }

    @After
    public void removeCreatedFiles() {
        db.close();
        if (!dbWasThere) {
            for (String suffix : new String[] {"", "-journal", "-wal", "-shm"}) {
                new File(DB.getPath() + suffix).delete();
            }
        }
        for (int i = createdFolders.size() - 1; i >= 0; i--) {
            createdFolders.get(i).delete();
        }
    }

    @Test
    public void createDataBaseCopiesBundledFile() throws IOException {
        try (InputStream asset = app.getAssets().open("vibeh.db")) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(DB.toPath()));
        }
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
        assertEquals("[2, 1]", ids(db.getRecentSongsList()));
    }

    @Test
    public void replayedRecentSongKeepsOneRowAndMovesToTop() {
        db.addToRecent(song("1", "First", "Hip Hop"));
        db.addToRecent(song("2", "Second", "Hip Hop"));
        db.addToRecent(song("1", "First", "Hip Hop"));
        assertEquals("[1, 2]", ids(db.getRecentSongsList()));
    }

    @Test
    public void playlistsListedByNameHoldSongsAndAreRemoved() {
        db.addPlayList("Zen");
        List<ItemPlayList> lists = db.addPlayList("Chill");
        assertEquals("Chill", lists.get(0).getName());
        assertEquals("Zen", lists.get(1).getName());
        String chill = lists.get(0).getId();
        db.addToPlayList(song("5", "Velvet", "R&B"), chill);
        assertEquals("[5]", ids(db.getPlaylistSongs(chill)));

        db.removePlayList(chill);
        assertEquals(1, db.getPlayLists().size());
        assertEquals("Zen", db.getPlayLists().get(0).getName());
        assertTrue(db.getPlaylistSongs(chill).isEmpty());
    }

    @Test
    public void songAddedToAnotherPlaylistMovesThere() {
        db.addPlayList("Chill");
        List<ItemPlayList> lists = db.addPlayList("Zen");
        db.addToPlayList(song("5", "Velvet", "R&B"), lists.get(0).getId());
        db.addToPlayList(song("5", "Velvet", "R&B"), lists.get(1).getId());
        assertTrue(db.getPlaylistSongs(lists.get(0).getId()).isEmpty());
        assertEquals("[5]", ids(db.getPlaylistSongs(lists.get(1).getId())));
    }

    @Test
    public void apostrophesInTitleAndCategoryRoundTripInEveryTable() {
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
        song.setMp3_description("");
        return song;
    }

    private static String ids(List<ItemSong> songs) {
        List<String> ids = new ArrayList<>();
        for (ItemSong song : songs) {
            ids.add(song.getId());
        }
        return ids.toString();
    }
}
