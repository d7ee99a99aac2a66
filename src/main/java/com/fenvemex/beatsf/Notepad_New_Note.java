/*
 * Keeps one shared MediaPlayer and SeekBar in static fields that outlive any single screen, so
 * other classes can load and start a song. updateProgressBar starts a loop on the main looper. The
 * loop runs every 100 ms and converts the player's position into a 0 to 100 value through
 * Util.getProgressPercentage. The play/pause button toggles the player and redraws its icon
 * through showPlayerState, which onResume calls again.
 */
package com.fenvemex.beatsf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;

/**
 * A note to write in while a song plays. The player and its progress bar are static, so the
 * download receivers and Select_Song load songs into them.
 */
public class Notepad_New_Note extends Activity
{
	/**
	 * Static, so every instance of this screen and every outside caller share one player. It is
	 * created only once, the first time onCreate sees it as null.
	 */
	public static MediaPlayer mediaPlayer;
	public static SeekBar songProgressBar;
	/**
	 * Bound to the main looper, so the update task always touches the SeekBar on the UI thread,
	 * whichever thread called updateProgressBar.
	 */
	private static Handler mHandler = new Handler(Looper.getMainLooper());
	private ImageView playPauseButton;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notepad_new_note);

		// Each onCreate replaces the static bar, so the polling task updates the most recently
		// created screen's bar.
		songProgressBar = (SeekBar) findViewById(R.id.noteProgressBar);
		// The maximum of 100 matches the percentage that Util.getProgressPercentage returns. For
		// example, 2500 of 10000 ms shows at 25.
		songProgressBar.setMax(100);
		playPauseButton = (ImageView) findViewById(R.id.playPauseButton);

		if (mediaPlayer == null)
		{
			mediaPlayer = new MediaPlayer();
		}

		// Opened from a finished download, the player already holds the downloaded file.
		if ("yes".equals(getIntent().getStringExtra("notified")))
		{
			try
			{
				mediaPlayer.prepare();
				mediaPlayer.start();
				songProgressBar.setProgress(0);
				// Starts the polling loop only after start() has succeeded. If prepare or start
				// throws, the catch block skips it.
				updateProgressBar();
			}
			catch (Exception e)
			{
				Log.e("Error", "Exception", e);
			}
		}
		showPlayerState();

		playPauseButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					if (mediaPlayer.isPlaying())
					{
						mediaPlayer.pause();
					}
					else
					{
						mediaPlayer.start();
						// Resuming playback restarts polling, because the loop may have stopped
						// after an earlier exception.
						updateProgressBar();
					}
				}
				catch (Exception e)
				{
					Log.e("Error", "Exception", e);
				}
				showPlayerState();
			}
		});

		((Button) findViewById(R.id.selectSongButton)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(Notepad_New_Note.this, Select_Song.class));
			}
		});
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		showPlayerState();
	}

	private void showPlayerState()
	{
		// Shows the stop icon while the player is playing, and the start icon otherwise.
		playPauseButton.setBackgroundResource(mediaPlayer.isPlaying() ? R.drawable.player_stop : R.drawable.player_start);
	}

	/**
	 * Polls the shared player into the bar every 100 ms.
	 */
	public static void updateProgressBar()
	{
		// Removing any pending run first means repeated calls keep a single loop instead of
		// stacking several 100 ms loops.
		mHandler.removeCallbacks(mUpdateTimeTask);
		mHandler.postDelayed(mUpdateTimeTask, 100);
	}

	private static Runnable mUpdateTimeTask = new Runnable()
	{
		public void run()
		{
			try
			{
				// If reading the player or the bar throws, the catch block skips the re-post, so
				// polling stops until updateProgressBar is called again.
				songProgressBar.setProgress(Util.getProgressPercentage(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration()));
				mHandler.postDelayed(this, 100);
			}
			catch (Exception e)
			{
				Log.e("Error", "Exception", e);
			}
		}
	};
}
