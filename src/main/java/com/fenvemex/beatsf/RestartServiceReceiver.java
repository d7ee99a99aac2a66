/*
 * Handles the system broadcast for a finished download. It reads the download id saved in the
 * default shared preferences, and when DownloadManager reports that download as successful it
 * deletes the temporary preview file, points the static player shared with Notepad_New_Note at the
 * downloaded file's URI, opens that screen with a "notified" extra and shows a toast.
 * setMediaPlayerDataSource tries a chain of ways to give a player its source, and each helper
 * resets the player first. A content URI is first turned into a file path; then a path or URI
 * source is tried, then a file descriptor, then a MediaStore URI rebuilt from the path.
 */
package com.fenvemex.beatsf;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;

public class RestartServiceReceiver extends BroadcastReceiver{
	Preferences preferences;
	DownloadManager downloadManager;
	SharedPreferences preferenceManager;
	/**
	 * Key under which the id of the enqueued download is stored in the default shared preferences;
	 * 0 is read when no id was saved.
	 */
	final String strPref_Download_ID = "PREF_DOWNLOAD_ID";
	String headerName;
    @Override
    public void onReceive(final Context context, final Intent intent)
    {
        preferences = new Preferences(context);
    	preferenceManager = PreferenceManager.getDefaultSharedPreferences(context);
    	downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    	// Any other broadcast action is ignored once the fields above are set.
    	if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) 
    	{
    		DownloadManager.Query downloadQuery = new DownloadManager.Query();
			downloadQuery.setFilterById(preferenceManager.getLong(strPref_Download_ID, 0));
			//set the query filter to our previously Enqueued download
			Cursor cur = downloadManager.query(downloadQuery);
 
			//Query the download manager about downloads that have been requested.
			if(cur.moveToFirst()) 
			{
				// Only a successful status goes on; a failed, paused or pending download falls
				// through to closing the cursor, with no toast.
				if(cur.getInt(cur.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) 
				{
					long downloadID = preferenceManager.getLong(strPref_Download_ID, 0);
					// The header name is stored under the download id turned into a string, e.g.
					// id 42 is looked up under key "42", and it is empty when missing.
					headerName = preferenceManager.getString(downloadID + "", "");
					Uri uri = downloadManager.getUriForDownloadedFile(downloadID);
					String path = new File(uri.toString()).getAbsoluteFile().toString();
					
					
					if(path.contains("/file:"))
					{
						path = path.replace("/file:","");
					}
					
					if(path.contains("file:"))
					{
						path.replace("file:","");
					}
					deletePreviewFile();
					
					Intent i = new Intent(context, Notepad_New_Note.class);
					// A receiver's context is not an activity, so the new-task flag is needed to
					// start one from here.
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.putExtra("notified", "yes");
					
					
					// The player is a static field shared with the note screen, so one is created
					// only if none exists yet, or anew when a playing one is released.
					if(Notepad_New_Note.mediaPlayer==null)
					{
						Notepad_New_Note.mediaPlayer= new MediaPlayer();
					}
					
					try
		        	{
		        	
						if(Notepad_New_Note.mediaPlayer.isPlaying())
		    			{
		    				Notepad_New_Note.mediaPlayer.reset();
		    				Notepad_New_Note.mediaPlayer.release();
		    				Notepad_New_Note.mediaPlayer= new MediaPlayer();
		    			}
						// The source is only set here, not prepared or started; if any step
						// throws, the activity is not opened, though the toast below still shows.
						setMediaPlayerDataSource(context,Notepad_New_Note.mediaPlayer, uri.toString());
		        	    context.startActivity(i);
		        	}
		        	catch (Exception e)
		        	{
		        	    Log.e("Error", "Exception", e);
		        	}
					Toast.makeText(context, "Download Complete", Toast.LENGTH_SHORT).show();
				}
			}
			// Closed whether or not a row was found.
			cur.close();
		}
      }
    
    // Removes a leftover preview file from external storage
    public void deletePreviewFile() {
    	// Nothing is deleted when external storage is not mounted.
    	if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
    	{
    		String SDcardPath=Environment.getExternalStorageDirectory()+"";
    		String strPath=SDcardPath+"/temp/preview.mp3";
    		File previewFile= new File(strPath);
    		if(previewFile.exists())
			{
				previewFile.delete();
			}
		}
	}
    
    public static void setMediaPlayerDataSource(Context context,MediaPlayer mp, String path) throws Exception
    {
      // A content URI is first resolved to its file path through MediaStore; if that fails, the
      // original string is kept.
      if (path.startsWith("content://"))
      { //if we get a content:// uri
        try
        {
          path = getRingtonePathFromContentUri(context,Uri.parse(path));
        }
        catch(Exception e){}
      }

      try
      {
    	// Before Honeycomb the plain path is tried first, with the URI form as fallback; later
    	// versions go straight to the URI form.
    	if(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB)
    	{
    		try
    		{
	    		 setMediaPlayerDataSourcePreHoneyComb(context, mp, path);
	    	}
	    	catch(Exception ex)
	    	{
	    		setMediaPlayerDataSourcePostHoneyComb(context, mp, path);
	    	}
    	}
    	else
    	{
    		 setMediaPlayerDataSourcePostHoneyComb(context, mp, path);
    	}    
      }
      catch(Exception e)
      {
        // Each failure drops to the next way: a file descriptor, then a MediaStore URI found from
        // the path, whose exception reaches the caller.
        try
        {
          setMediaPlayerDataSourceUsingFileDescriptor(context,mp, path);
        }
        catch(Exception ed)
        {
          String ringtoneUri = getRingtoneUriFromPath(context,path);
          mp.reset();
          mp.setDataSource(ringtoneUri);
        }
      }
    }

    private static void setMediaPlayerDataSourcePreHoneyComb(Context context,MediaPlayer mp, String path) throws Exception
    {
      mp.reset();
      mp.setDataSource(path);
    }

    private static void setMediaPlayerDataSourcePostHoneyComb(Context context,MediaPlayer mp, String path) throws Exception
    {
      mp.reset();
      // Uri.encode escapes every reserved character, slashes included, so "/a b.mp3" becomes
      // "%2Fa%20b.mp3" and the parsed Uri has no scheme.
      mp.setDataSource(context,Uri.parse(Uri.encode(path)));
    }

    private static void setMediaPlayerDataSourceUsingFileDescriptor(Context context,MediaPlayer mp, String path) throws Exception
    {
      File fl = new File(path);
      FileInputStream fin = new FileInputStream(fl);

      try
      {
        mp.reset();
        mp.setDataSource(fin.getFD());
      }
      finally
      {
        // The stream is closed in any case once the descriptor has been handed to the player.
        fin.close();
      }
    }

    private static String getRingtoneUriFromPath(Context context,String rPath)
    {
      // Picks the audio table of the storage volume the path lies on; rows are then matched on a
      // DATA column equal to the path.
      Uri ringtonesUri = MediaStore.Audio.Media.getContentUriForPath(rPath);
      Cursor ringtoneCursor = context.getContentResolver().query(ringtonesUri, null,MediaStore.Audio.Media.DATA + "=?", new String[] { rPath }, null);
      ringtoneCursor.moveToFirst();
      // Uses the first matching row. With no match, moveToFirst is false and getLong throws to the
      // caller, after the cursor is closed.
      long id;
      try
      {
        id = ringtoneCursor.getLong(ringtoneCursor.getColumnIndex(MediaStore.Audio.Media._ID));
      }
      finally
      {
        ringtoneCursor.close();
      }

      // Appends the row id unless the URI already ends with it, e.g. .../audio/media with id 17
      // gives .../audio/media/17.
      if (!ringtonesUri.toString().endsWith(String.valueOf(id)))
      {
        return ringtonesUri + "/" + id;
      }
      else
      {
        return ringtonesUri.toString();
      }

    }

    public static String getRingtonePathFromContentUri(Context context,Uri ringtoneUri)
    {
      String[] projection = { MediaStore.Audio.Media.DATA };

      Cursor cursor = context.getContentResolver().query(ringtoneUri,projection, null, null, null);
      try
      {
        // Reads the first row only; getColumnIndexOrThrow throws when the DATA column is absent,
        // and the cursor is closed either way.
        cursor.moveToFirst();

        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);

        return cursor.getString(column_index);
      }
      finally
      {
        cursor.close();
      }
    }


}
