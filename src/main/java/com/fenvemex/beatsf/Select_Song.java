/*
 * Lists the device's music tracks from MediaStore and plays a tapped track, or a file picked
 * through FileDialog, in the static player held by Notepad_New_Note, then closes. onCreate asks
 * for audio focus, fills the list and makes sure the shared player exists, so that playSong and
 * onAudioFocusChange can call it without a null check. playSong swaps in a fresh player, starts it
 * and resets the note screen's static progress bar before asking that screen to update it. This
 * screen therefore depends on Notepad_New_Note's static fields being set.
 */
package com.fenvemex.beatsf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Select_Song extends Activity implements AudioManager.OnAudioFocusChangeListener
{
	private static final String parentDir = "";
	List<File> listChild = new ArrayList<File>();
	List<String> fileName = new ArrayList<String>();
	List<String> fileAbsolutePath = new ArrayList<String>();
	private List<String> myList;
	/**
	 * Request code for FileDialog; onActivityResult handles it the same way as REQUEST_LOAD.
	 */
	protected static final int REQUEST_SAVE = 1;
	private static final int REQUEST_LOAD = 0;
	Button selecButton;
	AudioManager audio;
	IntentFilter filter;
	private  ArrayList<SongsDetail> songList;
	/**
	 * cursor is set by managedQuery, which ties it to this activity's lifecycle.
	 */
	Cursor cursor, musiccursor;
	int count, music_column_index;
	private ListView listView;
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_song);
		audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Asks for music focus on open. Every later focus change reaches the shared player in
		// onAudioFocusChange.
		audio.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		
		musiccursor = null;
		
		listView = (ListView) findViewById(R.id.songs_list);
		selecButton =(Button)findViewById(R.id.select_folder);
		GetAllSongsVikram();
		
		selecButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				try 
				{
					Intent intent = new Intent(getBaseContext(), FileDialog.class);
					// Extras read by FileDialog: the starting folder, whether folders can be
					// chosen, and the file extensions shown.
					intent.putExtra("START_PATH", "/sdcard");
					//can user select directories or not
					intent.putExtra("CAN_SELECT_DIR", true);
					// alternatively you can set file filter
					intent.putExtra("FORMAT_FILTER", new String[] { "mp3", "wav", "wma", "mp4","m4a" });
					// The chosen path comes back through onActivityResult under the RESULT_PATH
					// extra.
					startActivityForResult(intent, REQUEST_SAVE);
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
		});

		if(Notepad_New_Note.mediaPlayer==null)
		{
			Notepad_New_Note.mediaPlayer= new MediaPlayer();
		}
		
	}

	/**
	 * With RESULT_OK, either request code is only logged, and the path is then handled the same
	 * way: RESULT_PATH is placed under "/mnt/", so "sdcard/a.mp3" becomes "/mnt/sdcard/a.mp3", and
	 * played. Result codes other than OK and canceled are ignored.
	 */
	public synchronized void onActivityResult(final int requestCode,int resultCode, final Intent data) {

		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_SAVE) {
				System.out.println("Saving...");
			} else if (requestCode == REQUEST_LOAD) {
				System.out.println("Loading...");
			}
				String filePath = data.getStringExtra("RESULT_PATH");
				File selectedFile = new File("/mnt/" + filePath);
				playSong(selectedFile.getAbsolutePath());
		}
		else if (resultCode == Activity.RESULT_CANCELED)
		{
			Toast.makeText(getApplicationContext(),"No folder selected.", Toast.LENGTH_SHORT).show();
		}
	}
	public void GetAllSongsVikram()
	{
		songList = new ArrayList<SongsDetail>();
    	
        String[] audioProjection =
        {
		    MediaStore.Audio.Media._ID, 
		    MediaStore.Audio.Media.ARTIST, 
		    MediaStore.Audio.Media.TITLE, 
		    MediaStore.Audio.Media.DATA,
		    MediaStore.Audio.Media.DISPLAY_NAME,
		    MediaStore.Audio.Media.DURATION, 
		    MediaStore.Audio.Media.ALBUM_ID
		};
        
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        
        try
        {
        	// Only rows flagged IS_MUSIC are returned.
        	cursor = managedQuery(uri,audioProjection, MediaStore.Audio.Media.IS_MUSIC + " != 0", null,null);         
        	// Each row becomes a SongsDetail of its DATA path and display name, in cursor order;
        	// the other columns are read but not kept.
        	while(cursor.moveToNext())
        	{
        		String id = cursor.getString(0);
        		String artist = cursor.getString(1);
        		String title = cursor.getString(2);
        		String path = cursor.getString(3);
        		String displayName = cursor.getString(4);
        		songList.add(new SongsDetail(cursor.getString(3),cursor.getString(4)));
        		String duration = cursor.getString(5);
        	}
        	
        	// The adapter wraps songList itself, so a tapped position indexes the same entry in
        	// songList below.
        	SongsAdapter songAdapter = new SongsAdapter(Select_Song.this,R.layout.list_row_adaptor,songList);
			listView.setAdapter(songAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{
				public void onItemClick(AdapterView<?> parent, View view,final int position, long id)
				{
					playSong(songList.get(position).songsPath);
				}
			});
        } 
        catch (Exception e)
        {
        	// A failed query leaves the list without an adapter or click listener.
        	e.printStackTrace();
        }
        
    }

	/**
	 * Plays a tapped song or a file chosen in FileDialog in the player shared with the note
	 * screen, then closes this screen.
	 */
	private void playSong(String path)
	{
		try
		{
			// Only a playing player is reset, and any player is released. A new player always
			// replaces the static reference afterwards.
			if(Notepad_New_Note.mediaPlayer.isPlaying())
			{
				Notepad_New_Note.mediaPlayer.reset();
			}
			Notepad_New_Note.mediaPlayer.release();
			Notepad_New_Note.mediaPlayer= new MediaPlayer();
			Notepad_New_Note.mediaPlayer.setDataSource(path);
			// prepare blocks until the file is ready, so start can follow at once.
			Notepad_New_Note.mediaPlayer.prepare();
			Notepad_New_Note.mediaPlayer.start();
			// The bar is put on a 0 to 100 scale before the note screen updates it.
			Notepad_New_Note.songProgressBar.setProgress(0);
			Notepad_New_Note.songProgressBar.setMax(100);
			
			Notepad_New_Note.updateProgressBar();
		}
		catch (Exception e)
		{
			Log.e("Error", "Exception", e);
		}

		// The screen closes even when playback failed, after the error is logged.
		finish();
	}

	/**
	 * Any focus change pauses a playing track, and regaining focus starts a paused one. Exceptions
	 * are printed.
	 */
	public void onAudioFocusChange(int focusChange)
	{
		try
		{
			if (Notepad_New_Note.mediaPlayer.isPlaying())
			{
				Notepad_New_Note.mediaPlayer.pause();
			}
			else if (focusChange == AudioManager.AUDIOFOCUS_GAIN)
			{
				Notepad_New_Note.mediaPlayer.start();
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	
}
