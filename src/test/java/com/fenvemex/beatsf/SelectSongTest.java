/*
 * Exercises song selection the way a user reaches it. Notepad_New_Note's select button starts
 * Select_Song, which lists media-store songs or starts FileDialog for audio files, and the chosen
 * path must end up playing in the static Notepad_New_Note.mediaPlayer. The helpers build each
 * screen from the intent the previous one started, and register media info with ShadowMediaPlayer
 * so preparing a path succeeds. They also read list rows back through the adapter. Files the
 * folder test makes on the host are recorded in created and deleted after each test.
 */
package com.fenvemex.beatsf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Picking a song from the media store or, through FileDialog, from a folder. */
@RunWith(RobolectricTestRunner.class)
public class SelectSongTest {
    /**
     * Files and folders in creation order; make() adds a parent before its children, which the
     * reverse deletion relies on.
     */
    private final List<File> created = new ArrayList<>();

    @After
    public void removeCreatedFiles() {
        // Walks backwards so children are removed before the folder holding them; File.delete
        // fails on a non-empty directory, so forward order would leave folders behind.
        for (int i = created.size() - 1; i >= 0; i--) {
            created.get(i).delete();
        }
    }

    @Test
    public void listsDeviceMusic_tappedSongPlaysAndScreenCloses() {
        // Fills the media store the screen reads; the row check below expects a.mp3 then b.mp3, in
        // the order they were added.
        DeviceMediaStore.serve().add(1, "/storage/emulated/0/Music/a.mp3", "a.mp3")
                .add(2, "/storage/emulated/0/Music/b.mp3", "b.mp3");
        // Media info is registered only for the song that is tapped, so that preparing it can
        // succeed.
        playable("/storage/emulated/0/Music/b.mp3");
        Select_Song select = openFromNotepad();
        ListView songs = select.findViewById(R.id.songs_list);
        assertEquals(Arrays.asList("a.mp3", "b.mp3"), rows(songs));

        // Position 1 is b.mp3; the screen must start playing that path and finish itself.
        shadowOf(songs).performItemClick(1);
        assertPlaying("/storage/emulated/0/Music/b.mp3");
        assertTrue(select.isFinishing());
    }

    @Test
    public void losingAudioFocusPausesThePickedSongUntilFocusReturns() {
        DeviceMediaStore.serve().add(1, "/storage/emulated/0/Music/a.mp3", "a.mp3");
        playable("/storage/emulated/0/Music/a.mp3");
        Select_Song select = openFromNotepad();
        shadowOf((ListView) select.findViewById(R.id.songs_list)).performItemClick(0);
        // The device takes the focus for a moment, then for good, then gives it back.
        AudioManager.OnAudioFocusChangeListener focus =
                shadowOf(select.getSystemService(AudioManager.class)).getLastAudioFocusRequest().listener;
        // A transient loss must pause; the permanent loss after it must keep playback paused, and
        // only the gain that follows may resume it.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(Notepad_New_Note.mediaPlayer.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(Notepad_New_Note.mediaPlayer.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(Notepad_New_Note.mediaPlayer.isPlaying());
    }

    @Test
    public void folderButtonStartsFileDialogForAudioFiles() {
        // The folder button must request FileDialog starting at /sdcard, with folders selectable
        // and only the five listed audio extensions shown.
        Intent dialog = openFileDialog(openFromNotepad());
        assertEquals(FileDialog.class.getName(), dialog.getComponent().getClassName());
        assertEquals("/sdcard", dialog.getStringExtra("START_PATH"));
        assertTrue(dialog.getBooleanExtra("CAN_SELECT_DIR", false));
        assertArrayEquals(new String[] {"mp3", "wav", "wma", "mp4", "m4a"}, dialog.getStringArrayExtra("FORMAT_FILTER"));
    }

    @Test
    public void fileDialogWalksFoldersAndShowsAudio_chosenFilePlays() throws IOException {
        // The nanoTime suffix gives each run its own folder; make() also creates /sdcard on the
        // host if it is absent.
        File folder = make(new File("/sdcard/beatsf-test-" + System.nanoTime()), true);
        make(new File(folder, "Beats"), true);
        make(new File(folder, "loop.mp3"), false);
        make(new File(folder, "notes.txt"), false);
        make(new File(folder, "take.WAV"), false);
        Select_Song select = openFromNotepad();
        Intent request = openFileDialog(select);
        // The dialog is built from the intent Select_Song started, so it gets the extras checked
        // in the previous test.
        FileDialog dialog = Robolectric.buildActivity(FileDialog.class, request).setup().get();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.selectDirButton).getVisibility());
        ListView files = dialog.findViewById(R.id.fileListView);

        // Folder rows carry a trailing slash, so the new folder's row is found by that text before
        // it is tapped.
        shadowOf(files).performItemClick(rows(files).indexOf(folder.getName() + "/"));
        // The expected rows show notes.txt filtered out, take.WAV kept despite its upper-case
        // extension, and loop.mp3 at position 2.
        assertEquals(Arrays.asList("../", "Beats/", "loop.mp3", "take.WAV"), rows(files));
        shadowOf(files).performItemClick(2);
        ShadowActivity result = shadowOf(dialog);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        assertEquals(folder + "/loop.mp3", result.getResultIntent().getStringExtra("RESULT_PATH"));
        assertTrue(dialog.isFinishing());

        // The test expects Select_Song to play the returned path with /mnt in front, so the media
        // info is registered under that prefixed path.
        playable("/mnt" + folder + "/loop.mp3");
        // Hands FileDialog's result to Select_Song by hand, since the two activities were built
        // separately and Robolectric does not route the result between them.
        shadowOf(select).receiveResult(request, result.getResultCode(), result.getResultIntent());
        assertPlaying("/mnt" + folder + "/loop.mp3");
    }

    @Test
    public void leavingFileDialogWithoutChoiceShowsNoFolderToast() {
        Select_Song select = openFromNotepad();
        Intent request = openFileDialog(select);
        FileDialog dialog = Robolectric.buildActivity(FileDialog.class, request).setup().get();
        // Leaves with nothing chosen; whatever result code and intent the dialog set are passed on
        // unchanged.
        dialog.onBackPressed();
        shadowOf(select).receiveResult(request, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        // Drains the main looper so a toast posted while handling the result is shown before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No folder selected.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reaches Select_Song as the user does: starts the note screen, clicks its select button, and
     * builds Select_Song from the intent that click started, so any extras the note passes are
     * present.
     */
    private static Select_Song openFromNotepad() {
        Notepad_New_Note note = Robolectric.setupActivity(Notepad_New_Note.class);
        note.findViewById(R.id.selectSongButton).performClick();
        return Robolectric.buildActivity(Select_Song.class, shadowOf(note).getNextStartedActivity()).setup().get();
    }

    /**
     * Clicks the folder button and returns the started intent without launching it; callers
     * inspect it or build FileDialog from it.
     */
    private static Intent openFileDialog(Select_Song select) {
        select.findViewById(R.id.select_folder).performClick();
        return shadowOf(select).getNextStartedActivity();
    }

    private static void playable(String path) {
        // MediaInfo(5000, 0) is a 5000 ms duration with a 0 ms preparation delay, so preparing
        // completes without advancing the clock.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(5000, 0));
    }

    private static void assertPlaying(String path) {
        assertTrue(Notepad_New_Note.mediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(path), shadowOf(Notepad_New_Note.mediaPlayer).getDataSource());
    }

    /**
     * Renders each row with getView and no recycled view, assuming every row is a bare TextView; a
     * row of another view type throws ClassCastException.
     */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(((TextView) adapter.getView(i, null, list)).getText().toString());
        }
        return rows;
    }

    /** Creates a folder or file on the host (and a missing /sdcard), to be removed after the test. */
    private File make(File file, boolean folder) throws IOException {
        // Recurses up to the first existing ancestor, so a missing /sdcard is created and recorded
        // before its child, keeping the reverse deletion order valid.
        if (!file.getParentFile().exists()) {
            make(file.getParentFile(), true);
        }
        // An already existing file makes mkdir or createNewFile return false, failing the test
        // before the file is recorded, so it is never deleted afterwards.
        assertTrue(folder ? file.mkdir() : file.createNewFile());
        created.add(file);
        return file;
    }
}
