/*
 * Checks Notepad_New_Note. Its select button starts Select_Song, and a song picked there plays in
 * the notepad's static mediaPlayer. The play/pause button toggles that player, its background
 * switches between the stop and start images, and the static progress bar advances while the song
 * plays. pickSong puts one song in DeviceMediaStore, follows the select intent to a Select_Song
 * built from it, taps the first row and resumes the note, pausing it in between.
 */
package com.fenvemex.beatsf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The notepad's shared player, its play/pause button and progress bar, and its way to Select_Song. */
@RunWith(RobolectricTestRunner.class)
public class NotepadTest {
    /**
     * The same path goes into the media-store row and the player's media info, so the picked song
     * can be prepared.
     */
    private static final String SONG = "/storage/emulated/0/Music/night_drive.mp3";

    @Test
    public void selectButtonOpensSelectSong() {
        Notepad_New_Note note = Robolectric.setupActivity(Notepad_New_Note.class);
        note.findViewById(R.id.selectSongButton).performClick();
        Intent started = shadowOf(note).getNextStartedActivity();
        assertEquals(Select_Song.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void playPauseTogglesPlayerAndImage_barFollowsPlayer() {
        ActivityController<Notepad_New_Note> note = Robolectric.buildActivity(Notepad_New_Note.class).setup();
        pickSong(note);
        View button = note.get().findViewById(R.id.playPauseButton);
        assertTrue(Notepad_New_Note.mediaPlayer.isPlaying());
        // While the song plays, the button shows the stop image.
        assertEquals(R.drawable.player_stop, image(button));

        // One second of looper time lets the bar's delayed progress updates run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(Notepad_New_Note.songProgressBar.getProgress() > 0);

        button.performClick();
        assertFalse(Notepad_New_Note.mediaPlayer.isPlaying());
        assertEquals(R.drawable.player_start, image(button));
        button.performClick();
        assertTrue(Notepad_New_Note.mediaPlayer.isPlaying());
        assertEquals(R.drawable.player_stop, image(button));
    }

    /** The user picks a song of the device's media store in Select_Song and comes back to the note. */
    private static void pickSong(ActivityController<Notepad_New_Note> note) {
        DeviceMediaStore.serve().add(1, SONG, "night_drive.mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SONG), new ShadowMediaPlayer.MediaInfo(5000, 0));
        note.get().findViewById(R.id.selectSongButton).performClick();
        Intent pick = shadowOf(note.get()).getNextStartedActivity();
        // The note is paused before Select_Song is set up and resumed after the pick, and playback
        // is checked only after the resume.
        note.pause();
        Select_Song select = Robolectric.buildActivity(Select_Song.class, pick).setup().get();
        ListView songs = select.findViewById(R.id.songs_list);
        // Row 0 is the only song in the store.
        shadowOf(songs).performItemClick(0);
        note.resume();
    }

    private static int image(View view) {
        // Reads the drawable resource the background was created from.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }
}
