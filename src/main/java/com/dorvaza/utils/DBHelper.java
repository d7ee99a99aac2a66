/*
 * Keeps the app's local song lists in one SQLite file: favourites, recently played songs, and
 * named playlists with their songs. createDataBase should run first. It copies a bundled database
 * file from assets when none exists on the device, then lets SQLiteOpenHelper open it, running
 * onCreate or onUpgrade as needed. After that, the public add, remove, check and get methods turn
 * ItemSong and ItemPlayList objects into rows and back through two private gateways, dml for
 * writes and getData for reads, which share one lazily opened connection in the db field. Failures
 * in those gateways are logged, not thrown, so writes can fail without notice and reads come back
 * empty.
 */
package com.dorvaza.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.dorvaza.models.ItemPlayList;
import com.dorvaza.models.ItemSong;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Each song table stores a full copy of the song's fields rather than a reference, so
 * getSongItemObject can rebuild an ItemSong from a row of any of the three song tables alone.
 */
public class DBHelper extends SQLiteOpenHelper {

    // Database Name
    private static String DB_NAME = "vibeh.db";

    /**
     * The three song tables share one column layout built from the names below; PlayListSongs adds
     * playlist_id, which links a row to a PlayList row by value only, with no foreign key.
     */
    private static String TABLE_RECENT_SONG = "RecentSongs";
    private static String TABLE_FAV_SONGS = "FavSongs";
    private static String TABLE_PLAYLIST = "PlayList";
    private static String TABLE_PLAYLIST_SONG = "PlayListSongs";

    private static String ID = "id";
    private static String SONG_ID = "song_id";
    private static String TITLE = "title";
    private static String ARTIST = "artist";
    private static String ARTIST_ID = "artist_id";
    private static String DURATION = "duration";
    private static String URL = "url";
    private static String DESC = "description";
    private static String IMAGE_BIG = "image_big";
    private static String IMAGE_SMALL = "image_small";
    private static String CATEGORY_ID = "cat_id";
    private static String CATEGORY_NAME = "cat_name";
    private static String PLAYLIST_ID = "playlist_id";

    /**
     * These link and counter columns are declared TEXT in onCreate; counters are written as
     * strings and read back through getInt or getDouble.
     */
    private static String SOUND_CLOUD_LINK = "soundcloud_link";
    private static String WEBSITE_LINK = "website_link";
    private static String INSTA_GRAM_LINK = "instagram_link";
    private static String FACEBOOK_LINK = "facebook_link";
    private static String TWITTER_LINK = "twitter_link";
    private static String LINKDIN_LINK = "linkedin_link";
    private static String YOUTUBE_LINK = "youtube_link";
    private static String TOTAL_DOWNLOADS = "downloads";
    private static String TOTAL_LIKES = "total_likes";
    private static String TOTAL_PLAYS = "total_plays";
    private static String TOTAL_VIEWS = "views";
    private static String IS_LIKE = "is_like";

    private static String NAME = "name";

    /**
     * Opened on first use by getData or dml and reused after that; it is a separate connection
     * from the one SQLiteOpenHelper opens in getWritableDatabase.
     */
    private SQLiteDatabase db;
    /**
     * Kept to reach the assets in copyDataBase; DB_PATH is built from it in the constructor.
     */
    private final Context context;
    private String DB_PATH;


    public DBHelper(Context context) {
        // SQLiteOpenHelper compares version 3 with the version stored in the file when it opens
        // it: a stored version of 0 leads to onCreate, and a lower nonzero one leads to onUpgrade.
        super(context, DB_NAME, null, 3);
        this.context = context;
        // checkDataBase, copyDataBase, getData and dml all build the file path from this folder
        // plus DB_NAME. It is the app's own data folder for the running user, the folder where
        // the helper opens DB_NAME too.
        DB_PATH = context.getApplicationInfo().dataDir + "/databases/";

    }

    /**
     * Must run before the other public methods, because getData and dml open the file directly and
     * only log an error if it is missing. The copy has to come before getWritableDatabase, since
     * that call would otherwise create an empty file at the same path, and later runs would see it
     * exist and never copy the asset. The connection getWritableDatabase returns is not kept.
     */
    public void createDataBase() throws IOException {

        boolean dbExist = checkDataBase();

        if (dbExist) {
            getWritableDatabase();
        } else {
            copyDataBase();
            getWritableDatabase();
        }
    }

    //Check database already exist or not
    private boolean checkDataBase() {
        // Only presence is tested, so an empty or partly written file counts as existing and is
        // not copied again.
        File dbFile = new File(DB_PATH + DB_NAME);
        return dbFile.exists();

    }

    // Copies the bundled database from the assets folder into the app's
    // database folder, byte by byte.
    private void copyDataBase() throws IOException {
        // FileOutputStream does not create parent folders, and a fresh install has no databases
        // folder yet. An IOException here reaches the caller of createDataBase.
        InputStream db_input = context.getAssets().open(DB_NAME);
        new File(DB_PATH).mkdirs();
        String outputFile = DB_PATH + DB_NAME;
        OutputStream db_output = new FileOutputStream(outputFile);
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, which ends the loop; each pass writes just the length
        // bytes read, so the last short chunk carries no leftover bytes from the previous pass.
        while ((length = db_input.read(buffer)) > 0) {
            db_output.write(buffer, 0, length);
        }
        db_output.flush();
        db_output.close();
        db_input.close();
    }

    /**
     * Opens a connection on the first call and keeps it in db, where later reads and dml reuse it.
     * Returns null after logging if opening or querying fails, and every caller treats null as no
     * rows.
     */
    private Cursor getData(String query, String[] args) {

        Cursor res = null;
        String db_path = DB_PATH + DB_NAME;
        try {
            if (db == null) {
                // OPEN_READWRITE without a create flag makes a missing file throw here, so getData
                // returns null instead of creating an empty database.
                db = SQLiteDatabase.openDatabase(db_path, null, SQLiteDatabase.OPEN_READWRITE);
            }
            // The args bind to the ? marks in order, and the caller owns the returned cursor and
            // must close it.
            res = db.rawQuery(query, args);

        } catch (Exception e) {
            Log.e("Err", e.toString());
        }
        return res;
    }

    /**
     * Runs one write statement on the shared connection. Errors are logged and swallowed, so a
     * caller such as addPlayList cannot tell a failed insert from a successful one.
     */
    private void dml(String query, Object[] args) {

        String db_path = DB_PATH + DB_NAME;
        try {
            if (db == null) {
                db = SQLiteDatabase.openDatabase(db_path, null, SQLiteDatabase.OPEN_READWRITE);
            }
            // execSQL binds each object to the ? marks in order; if a caller's array does not
            // match the placeholder count, the statement fails and the failure is only logged.
            db.execSQL(query, args);
        } catch (Exception e) {
            Log.e("Error", e.toString());
        }
    }

    /**
     * String.valueOf turns a null name into the text "null". The list returned is reread and
     * sorted by name, so it holds the new playlist with its generated id in its sorted place.
     */
    public ArrayList<ItemPlayList> addPlayList(String name) {
        dml("INSERT INTO " + TABLE_PLAYLIST + "(" + NAME + ") VALUES (?)", new Object[]{String.valueOf(name)});
        return getPlayLists();
    }

    /**
     * Inserts without looking for an existing row with the same song id; removeFromFav later
     * deletes every row with that id.
     */
    public void addToFav(ItemSong item) {
        // Apostrophes in the title and the category name are stored as %27 and turned back by
        // getSongItemObject, while the description is stored as given; for example "Don't Stop" is
        // saved as "Don%27t Stop".
        String title = item.getMp3_title().replace("'", "%27");
        String desc = item.getMp3_description();
        String categoryName = item.getCategory_name().replace("'", "%27");

        // 23 column names and 23 placeholders; the value array below lists the same fields in the
        // same order, so a new column means changing the names, the marks and the array together.
        String query = "INSERT INTO " + TABLE_FAV_SONGS + " (" +
                SONG_ID + "," + TITLE + "," + DESC + "," + ARTIST + "," + ARTIST_ID + "," + DURATION + "," + URL + "," + IMAGE_SMALL + "," + IMAGE_BIG + "," + CATEGORY_ID + "," + CATEGORY_NAME + "," +
                SOUND_CLOUD_LINK + "," + WEBSITE_LINK + "," + INSTA_GRAM_LINK + "," + FACEBOOK_LINK + "," + TWITTER_LINK + "," + LINKDIN_LINK + "," + YOUTUBE_LINK + "," + TOTAL_DOWNLOADS + "," +
                TOTAL_LIKES + "," + TOTAL_PLAYS + "," + TOTAL_VIEWS + "," + IS_LIKE +
                ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

        // Every value except title, description and category name passes through String.valueOf,
        // so numbers are stored as text and a null object becomes the text "null".
        dml(query, new Object[]{
                String.valueOf(item.getId()), title, desc, String.valueOf(item.getMp3_artist()), String.valueOf(item.getArtist_id()), String.valueOf(item.getMp3_duration()), String.valueOf(item.getMp3_url()),
                String.valueOf(item.getMp3_thumbnail_s()), String.valueOf(item.getMp3_thumbnail_b()), String.valueOf(item.getCat_id()), categoryName,
                String.valueOf(item.getSoundcloud_link()), String.valueOf(item.getWebsite_link()), String.valueOf(item.getInstagram_link()), String.valueOf(item.getFacebook_link()), String.valueOf(item.getTwitter_link()), String.valueOf(item.getLinkdin_link()),
                String.valueOf(item.getYoutube_link()), String.valueOf(item.getTotal_download()), String.valueOf(item.getTotal_like()), String.valueOf(item.getTotal_play_view()), String.valueOf(item.getTotal_views()), String.valueOf(item.getLike_device())
        });
    }

    /**
     * Deleting any old row for this song and inserting a fresh one gives it a new, higher id, so a
     * replayed song moves to the end of the table, which getRecentSongsList puts first when it
     * reverses the rows it reads.
     */
    public void addToRecent(ItemSong item) {

        if (checkSongInTable(TABLE_RECENT_SONG, item.getId())) {
            dml("DELETE FROM " + TABLE_RECENT_SONG + " WHERE " + SONG_ID + " = ?", new Object[]{String.valueOf(item.getId())});
        }
        String title = item.getMp3_title().replace("'", "%27");
        String desc = item.getMp3_description();
        String categoryName = item.getCategory_name().replace("'", "%27");

        String query = "INSERT INTO " + TABLE_RECENT_SONG + " (" +
                SONG_ID + "," + TITLE + "," + DESC + "," + ARTIST + "," + ARTIST_ID + "," + DURATION + "," + URL + "," + IMAGE_SMALL + "," + IMAGE_BIG + "," + CATEGORY_ID + "," + CATEGORY_NAME + "," +
                SOUND_CLOUD_LINK + "," + WEBSITE_LINK + "," + INSTA_GRAM_LINK + "," + FACEBOOK_LINK + "," + TWITTER_LINK + "," + LINKDIN_LINK + "," + YOUTUBE_LINK + "," + TOTAL_DOWNLOADS + "," +
                TOTAL_LIKES + "," + TOTAL_PLAYS + "," + TOTAL_VIEWS + "," + IS_LIKE +
                ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

        dml(query, new Object[]{
                String.valueOf(item.getId()), title, desc, String.valueOf(item.getMp3_artist()), String.valueOf(item.getArtist_id()), String.valueOf(item.getMp3_duration()), String.valueOf(item.getMp3_url()),
                String.valueOf(item.getMp3_thumbnail_s()), String.valueOf(item.getMp3_thumbnail_b()), String.valueOf(item.getCat_id()), categoryName,
                String.valueOf(item.getSoundcloud_link()), String.valueOf(item.getWebsite_link()), String.valueOf(item.getInstagram_link()), String.valueOf(item.getFacebook_link()), String.valueOf(item.getTwitter_link()), String.valueOf(item.getLinkdin_link()),
                String.valueOf(item.getYoutube_link()), String.valueOf(item.getTotal_download()), String.valueOf(item.getTotal_like()), String.valueOf(item.getTotal_play_view()), String.valueOf(item.getTotal_views()), String.valueOf(item.getLike_device())
        });
    }

    public void addToPlayList(ItemSong item, String playListId) {

        // An existing row with this song id in the same playlist is removed first, so a playlist
        // holds a song once, while other playlists keep theirs.
        if (checkSongInTable(TABLE_PLAYLIST_SONG, item.getId())) {
            dml("DELETE FROM " + TABLE_PLAYLIST_SONG + " WHERE " + SONG_ID + " = ? AND " + PLAYLIST_ID + " = ?", new Object[]{String.valueOf(item.getId()), String.valueOf(playListId)});
        }

        String title = item.getMp3_title().replace("'", "%27");
        String desc = item.getMp3_description();
        String categoryName = item.getCategory_name().replace("'", "%27");

        // 24 columns here, with playlist_id fifth; the fifth value below is playListId, so both
        // lists must stay aligned when either changes.
        String query = "INSERT INTO " + TABLE_PLAYLIST_SONG + " (" +
                SONG_ID + "," + TITLE + "," + DESC + "," + ARTIST + "," + PLAYLIST_ID + "," + ARTIST_ID + "," + DURATION + "," + URL + "," + IMAGE_SMALL + "," + IMAGE_BIG + "," + CATEGORY_ID + "," + CATEGORY_NAME + "," +
                SOUND_CLOUD_LINK + "," + WEBSITE_LINK + "," + INSTA_GRAM_LINK + "," + FACEBOOK_LINK + "," + TWITTER_LINK + "," + LINKDIN_LINK + "," + YOUTUBE_LINK + "," + TOTAL_DOWNLOADS + "," +
                TOTAL_LIKES + "," + TOTAL_PLAYS + "," + TOTAL_VIEWS + "," + IS_LIKE +
                ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

        dml(query, new Object[]{
                String.valueOf(item.getId()), title, desc, String.valueOf(item.getMp3_artist()), String.valueOf(playListId), String.valueOf(item.getArtist_id()), String.valueOf(item.getMp3_duration()), String.valueOf(item.getMp3_url()),
                String.valueOf(item.getMp3_thumbnail_s()), String.valueOf(item.getMp3_thumbnail_b()), String.valueOf(item.getCat_id()), categoryName,
                String.valueOf(item.getSoundcloud_link()), String.valueOf(item.getWebsite_link()), String.valueOf(item.getInstagram_link()), String.valueOf(item.getFacebook_link()), String.valueOf(item.getTwitter_link()), String.valueOf(item.getLinkdin_link()),
                String.valueOf(item.getYoutube_link()), String.valueOf(item.getTotal_download()), String.valueOf(item.getTotal_like()), String.valueOf(item.getTotal_play_view()), String.valueOf(item.getTotal_views()), String.valueOf(item.getLike_device())
        });
    }

    /**
     * Builds one ItemPlayList per row from its id and name, sorted by name ascending; an empty
     * table or a failed query yields an empty list, never null.
     */
    public ArrayList<ItemPlayList> getPlayLists() {

        ArrayList<ItemPlayList> itemPlayListsList = new ArrayList<>();
        Cursor cursor = getData("SELECT * FROM " + TABLE_PLAYLIST + " ORDER BY " + NAME + " ASC", null);

        if (cursor != null && cursor.getCount() > 0) {
            // moveToFirst followed by one moveToNext per pass walks exactly getCount rows.
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {

                ItemPlayList itemPlayList = new ItemPlayList(cursor.getString(cursor.getColumnIndex(ID)),
                        cursor.getString(cursor.getColumnIndex(NAME)));
                itemPlayListsList.add(itemPlayList);
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return itemPlayListsList;
    }

    /**
     * Deletes every favourite row with this song id, so any repeated rows go together.
     */
    public void removeFromFav(String item_id) {
        dml("DELETE FROM " + TABLE_FAV_SONGS + " WHERE " + SONG_ID + " = ?", new Object[]{String.valueOf(item_id)});
    }

    /**
     * The playlist row and its songs are linked only by the playlist_id value, so without the
     * second delete the songs of a removed playlist would stay in PlayListSongs.
     */
    public void removePlayList(String playListId) {
        dml("DELETE FROM " + TABLE_PLAYLIST + " WHERE " + ID + " = ?", new Object[]{String.valueOf(playListId)});
        removePlayListAllSongs(playListId);
    }

    private void removePlayListAllSongs(String playListId) {
        dml("DELETE FROM " + TABLE_PLAYLIST_SONG + " WHERE " + PLAYLIST_ID + " = ?", new Object[]{String.valueOf(playListId)});
    }

    /**
     * True when at least one favourite row has this song id; a failed query gives a null cursor
     * and counts as not found.
     */
    public Boolean checkFav(String item_id) {
        Cursor cursor = getData("SELECT " + SONG_ID + " FROM " + TABLE_FAV_SONGS + " WHERE " + SONG_ID + " = ?", new String[]{String.valueOf(item_id)});
        Boolean found = !(cursor == null || cursor.getCount() <= 0);
        if (cursor != null) {
            cursor.close();
        }
        return found;
    }

    /**
     * Same test as checkFav on any table with a song_id column. The table name is joined into the
     * SQL text because ? marks bind only values, not names, and the shown callers pass the class's
     * own table constants.
     */
    private Boolean checkSongInTable(String table_name, String item_id) {
        Cursor cursor = getData("SELECT " + SONG_ID + " FROM " + table_name + " WHERE " + SONG_ID + " = ?", new String[]{String.valueOf(item_id)});
        Boolean found = !(cursor == null || cursor.getCount() <= 0);
        if (cursor != null) {
            cursor.close();
        }
        return found;
    }

    /**
     * No ORDER BY and no reversing, so favourites come in the order SQLite returns them, unlike
     * the recent and playlist lists.
     */
    public ArrayList<ItemSong> getFavSongsList() {

        ArrayList<ItemSong> songList = new ArrayList<>();
        Cursor cursor = getData("SELECT * FROM " + TABLE_FAV_SONGS, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                songList.add(getSongItemObject(cursor));
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        return songList;
    }

    public ArrayList<ItemSong> getRecentSongsList() {

        ArrayList<ItemSong> songList = new ArrayList<>();
        Cursor cursor = getData("SELECT * FROM " + TABLE_RECENT_SONG, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                songList.add(getSongItemObject(cursor));
                cursor.moveToNext();
            }
            // Puts the rows the cursor returned last at the front; since addToRecent re-inserts a
            // replayed song, the list runs from the latest insert back.
            Collections.reverse(songList);
        }
        if (cursor != null) {
            cursor.close();
        }


        return songList;
    }

    /**
     * Only rows whose playlist_id matches; the id is compared as text, since the column is TEXT
     * and the value is bound as a string.
     */
    public ArrayList<ItemSong> getPlaylistSongs(String playListId) {

        ArrayList<ItemSong> songList = new ArrayList<>();
        Cursor cursor = getData("SELECT * FROM " + TABLE_PLAYLIST_SONG + " WHERE " + PLAYLIST_ID + "=?", new String[]{String.valueOf(playListId)});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                songList.add(getSongItemObject(cursor));
                cursor.moveToNext();
            }
            // Reversed like the recent list, so the rows the cursor returns last, such as the song
            // added to the playlist most recently, come first.
            Collections.reverse(songList);
        }
        if (cursor != null) {
            cursor.close();
        }


        return songList;
    }

    /**
     * Reads each column by name, so it works on rows from all three song tables even though
     * PlayListSongs has an extra column that shifts the positions.
     */
    private ItemSong getSongItemObject(Cursor cursor) {

        ItemSong item = new ItemSong();
        item.setId(cursor.getString(cursor.getColumnIndex(SONG_ID)));
        item.setCat_id(cursor.getString(cursor.getColumnIndex(CATEGORY_ID)));
        // Reverses the %27 encoding done on insert; for example "Rock %27n Roll" turns back into
        // "Rock 'n Roll".
        item.setCategory_name(cursor.getString(cursor.getColumnIndex(CATEGORY_NAME)).replace("%27", "'"));
        item.setMp3_artist(cursor.getString(cursor.getColumnIndex(ARTIST)));
        item.setArtist_id(cursor.getString(cursor.getColumnIndex(ARTIST_ID)));
        item.setMp3_title(cursor.getString(cursor.getColumnIndex(TITLE)).replace("%27", "'"));
        item.setMp3_url(cursor.getString(cursor.getColumnIndex(URL)));
        item.setMp3_description(cursor.getString(cursor.getColumnIndex(DESC)));
        item.setMp3_duration(cursor.getString(cursor.getColumnIndex(DURATION)));
        item.setMp3_thumbnail_b(cursor.getString(cursor.getColumnIndex(IMAGE_BIG)));
        item.setMp3_thumbnail_s(cursor.getString(cursor.getColumnIndex(IMAGE_SMALL)));
        item.setSoundcloud_link(cursor.getString(cursor.getColumnIndex(SOUND_CLOUD_LINK)));
        item.setWebsite_link(cursor.getString(cursor.getColumnIndex(WEBSITE_LINK)));
        item.setInstagram_link(cursor.getString(cursor.getColumnIndex(INSTA_GRAM_LINK)));
        item.setFacebook_link(cursor.getString(cursor.getColumnIndex(FACEBOOK_LINK)));
        item.setTwitter_link(cursor.getString(cursor.getColumnIndex(TWITTER_LINK)));
        item.setLinkdin_link(cursor.getString(cursor.getColumnIndex(LINKDIN_LINK)));
        item.setYoutube_link(cursor.getString(cursor.getColumnIndex(YOUTUBE_LINK)));
        // The counters are stored as text; getInt and getDouble let SQLite convert them, so "12"
        // reads as 12 and text that is not a number reads as 0.
        item.setTotal_like(cursor.getInt(cursor.getColumnIndex(TOTAL_LIKES)));
        item.setTotal_views(cursor.getDouble(cursor.getColumnIndex(TOTAL_VIEWS)));
        item.setTotal_download(cursor.getDouble(cursor.getColumnIndex(TOTAL_DOWNLOADS)));
        item.setTotal_play_view(cursor.getInt(cursor.getColumnIndex(TOTAL_PLAYS)));
        item.setLike_device(cursor.getInt(cursor.getColumnIndex(IS_LIKE)));

        return item;
    }

    /**
     * Runs only when SQLiteOpenHelper finds a stored version of 0, as in a file it creates itself
     * or a copied file with no version set. IF NOT EXISTS leaves any table already in the file as
     * it is, with its rows and layout.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        // Playlist ids are generated here, read back as strings by getPlayLists, then passed as
        // playListId to the playlist song methods.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_PLAYLIST + "("
                + ID + " integer PRIMARY KEY AUTOINCREMENT,"
                + NAME + " TEXT" + ")");
        // The column order here differs from the INSERT in addToPlayList, which works because
        // every insert names its columns.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_PLAYLIST_SONG + "("
                + ID + " integer PRIMARY KEY AUTOINCREMENT,"
                + SONG_ID + " TEXT,"
                + TITLE + " TEXT,"
                + DESC + " TEXT,"
                + ARTIST + " TEXT,"
                + ARTIST_ID + " TEXT,"
                + DURATION + " TEXT,"
                + URL + " TEXT,"
                + IMAGE_BIG + " TEXT,"
                + IMAGE_SMALL + " TEXT,"
                + CATEGORY_ID + " TEXT,"
                + CATEGORY_NAME + " TEXT,"
                + PLAYLIST_ID + " TEXT,"

                + SOUND_CLOUD_LINK + " TEXT,"
                + WEBSITE_LINK + " TEXT,"
                + INSTA_GRAM_LINK + " TEXT,"
                + FACEBOOK_LINK + " TEXT,"
                + TWITTER_LINK + " TEXT,"
                + LINKDIN_LINK + " TEXT,"
                + YOUTUBE_LINK + " TEXT,"
                + TOTAL_DOWNLOADS + " TEXT,"
                + TOTAL_LIKES + " TEXT,"
                + TOTAL_PLAYS + " TEXT,"
                + TOTAL_VIEWS + " TEXT,"
                + IS_LIKE + " TEXT)"
        );

        // Same columns as RecentSongs; keep both tables and the INSERT lists in addToFav and
        // addToRecent in step.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_FAV_SONGS + "("
                + ID + " integer PRIMARY KEY AUTOINCREMENT,"
                + SONG_ID + " TEXT,"
                + TITLE + " TEXT,"
                + DESC + " TEXT,"
                + ARTIST + " TEXT,"
                + ARTIST_ID + " TEXT,"
                + DURATION + " TEXT,"
                + URL + " TEXT,"
                + IMAGE_BIG + " TEXT,"
                + IMAGE_SMALL + " TEXT,"
                + CATEGORY_ID + " TEXT,"
                + CATEGORY_NAME + " TEXT,"
                + SOUND_CLOUD_LINK + " TEXT,"
                + WEBSITE_LINK + " TEXT,"
                + INSTA_GRAM_LINK + " TEXT,"
                + FACEBOOK_LINK + " TEXT,"
                + TWITTER_LINK + " TEXT,"
                + LINKDIN_LINK + " TEXT,"
                + YOUTUBE_LINK + " TEXT,"
                + TOTAL_DOWNLOADS + " TEXT,"
                + TOTAL_LIKES + " TEXT,"
                + TOTAL_PLAYS + " TEXT,"
                + TOTAL_VIEWS + " TEXT,"
                + IS_LIKE + " TEXT)"
        );

        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_RECENT_SONG + "("
                + ID + " integer PRIMARY KEY AUTOINCREMENT,"
                + SONG_ID + " TEXT,"
                + TITLE + " TEXT,"
                + DESC + " TEXT,"
                + ARTIST + " TEXT,"
                + ARTIST_ID + " TEXT,"
                + DURATION + " TEXT,"
                + URL + " TEXT,"
                + IMAGE_BIG + " TEXT,"
                + IMAGE_SMALL + " TEXT,"
                + CATEGORY_ID + " TEXT,"
                + CATEGORY_NAME + " TEXT,"
                + SOUND_CLOUD_LINK + " TEXT,"
                + WEBSITE_LINK + " TEXT,"
                + INSTA_GRAM_LINK + " TEXT,"
                + FACEBOOK_LINK + " TEXT,"
                + TWITTER_LINK + " TEXT,"
                + LINKDIN_LINK + " TEXT,"
                + YOUTUBE_LINK + " TEXT,"
                + TOTAL_DOWNLOADS + " TEXT,"
                + TOTAL_LIKES + " TEXT,"
                + TOTAL_PLAYS + " TEXT,"
                + TOTAL_VIEWS + " TEXT,"
                + IS_LIKE + " TEXT)"
        );


    }

    /**
     * Empty, so opening a file with a lower stored version only raises it to 3 and leaves the
     * tables unchanged; a column added in onCreate does not reach an existing file through this
     * method.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
