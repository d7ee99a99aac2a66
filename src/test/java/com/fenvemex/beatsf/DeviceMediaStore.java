/*
 * A minimal content provider under the "media" authority that answers every query with the songs
 * added to it, ignoring the URI, selection, arguments and sort order. serve registers a new
 * instance, and add appends a row and returns the same store so calls can chain. Insert, update
 * and delete return null or 0 and store nothing.
 */
package com.fenvemex.beatsf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore.Audio.Media;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;

/** The device's part: a media store (authority "media") holding the audio files a test puts on the device. */
public class DeviceMediaStore extends ContentProvider {
    /**
     * Holds one map per song, keyed by MediaStore column names; query returns them in the order
     * they were added.
     */
    private final List<Map<String, Object>> songs = new ArrayList<>();

    static DeviceMediaStore serve() {
        return Robolectric.setupContentProvider(DeviceMediaStore.class, "media");
    }

    DeviceMediaStore add(long id, String path, String displayName) {
        Map<String, Object> song = new HashMap<>();
        song.put(Media._ID, id);
        song.put(Media.DATA, path);
        song.put(Media.DISPLAY_NAME, displayName);
        song.put(Media.TITLE, displayName);
        // Every song gets the same 5000 ms duration and is flagged as music.
        song.put(Media.DURATION, 5000);
        song.put(Media.IS_MUSIC, 1);
        songs.add(song);
        return this;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // A null projection falls back to the id, path and display-name columns.
        if (projection == null) {
            projection = new String[] {Media._ID, Media.DATA, Media.DISPLAY_NAME};
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Map<String, Object> song : songs) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // A requested column that the song's map lacks gives a null cell rather than an
                // error.
                row[i] = song.get(projection[i]);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
