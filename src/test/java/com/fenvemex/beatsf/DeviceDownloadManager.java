package com.fenvemex.beatsf;

import android.app.DownloadManager;
import android.database.Cursor;
import android.database.MatrixCursor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * The device's download service: Robolectric's query cursor lacks isAfterLast, which the app's
 * download buttons walk with, so its rows are handed on in a full cursor.
 */
@Implements(DownloadManager.class)
public class DeviceDownloadManager extends ShadowDownloadManager {
    private static final String[] COLUMNS = {DownloadManager.COLUMN_STATUS, DownloadManager.COLUMN_LOCAL_FILENAME,
            DownloadManager.COLUMN_URI, DownloadManager.COLUMN_LOCAL_URI};

    @Implementation
    @Override
    protected Cursor query(DownloadManager.Query query) {
        Cursor rows = super.query(query);
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        while (rows.moveToNext()) {
            cursor.addRow(new Object[] {rows.getInt(rows.getColumnIndex(COLUMNS[0])), rows.getString(rows.getColumnIndex(COLUMNS[1])),
                    rows.getString(rows.getColumnIndex(COLUMNS[2])), rows.getString(rows.getColumnIndex(COLUMNS[3]))});
        }
        return cursor;
    }
}
