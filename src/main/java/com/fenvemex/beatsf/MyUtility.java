/*
 * Fetches JSON from the server and turns it into genre and artist models, plus helpers for network
 * state and a page link. httpRequestedData runs a GET and reads the body through
 * convertStreamToString. That string can then go to genreJSONparse or jSONparse, which rebuild the
 * shared static lists holdGenre and holdAllArtistsFolders. jSONparse reads the isRoyality flag
 * from the GlobalData instance to decide whether every artist is kept or only a fixed few.
 * getFacebookPageURL picks an app link or a web link depending on which app package is installed.
 */
package com.fenvemex.beatsf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Vector;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class MyUtility 
{
	/**
	 * Replaced by a new DefaultHttpClient on every httpRequestedData call, so it only ever refers
	 * to the client of the latest request.
	 */
	public static HttpClient httpclient;
	private static String extension ="";
	/**
	 * Both shared lists get a fresh object on each parse call, so a reference taken earlier keeps
	 * the old contents rather than seeing the new ones.
	 */
	public static Vector<FolderOfAnArtist> holdAllArtistsFolders;
	public static ArrayList<GenreInfo> holdGenre;
	public static String genreUrl ="https://www.api.example/android/api/getGenre/";
	public static String artistUrl ="https://www.api.example/android/api/getArtistList/";
	Context context;

	/**
	 * Evaluated once, when the class is loaded, not on each use.
	 */
	public static String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
	
	public static String getExtension() {
		return extension;
	}

	public static void setExtension(String extension) {
		MyUtility.extension = extension;
	}

	/**
	 * Appends "\n" after every line read, so a body "a\nb" without a trailing newline comes back
	 * as "a\nb\n". On an IOException the text read so far is returned, and the given stream is
	 * closed in every case.
	 */
	public static String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try 
		{
			while ((line = reader.readLine()) != null) 
			{
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} 
		finally 
		{
			try 
			{
				is.close();
			} catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * Expects an object holding "status", "message" and a "data" array; any missing key or wrong
	 * type throws out of this method, leaving holdGenre with the entries added before the failure.
	 */
	public static ArrayList<GenreInfo> genreJSONparse(String sCode) throws Exception
	{
		holdGenre = new ArrayList<GenreInfo>();

		// holdGenre has already been reset above, so an empty input leaves it as an empty list
		// while the caller gets null.
		if(sCode.length()<1){
			return null;
		}

		JSONObject jObject = new JSONObject(sCode);

		// Both fields must be present; their values are not used
		jObject.getString("status");
		jObject.getString("message");

		JSONArray array = jObject.getJSONArray("data");



			for (int index = 0; index < array.length(); index++) 
			{
				GenreInfo genre = new GenreInfo();

				JSONObject job = array.getJSONObject(index);

				genre.setGenreId(job.getString("id"));
				genre.setGenreCategoryName(job.getString("category_name"));
				genre.setGenreCreatedDate(job.getString("created"));
				genre.setGenreModifiedDate(job.getString("modified"));
				genre.setHasArtist(job.getInt("hasArtist"));
				holdGenre.add(genre);
			}

		 return holdGenre;
	}

	/**
	 * Same envelope as genreJSONparse: an empty string returns null, a missing key throws, and
	 * holdAllArtistsFolders keeps whatever was added before the exception.
	 */
	public static Vector<FolderOfAnArtist> jSONparse(String sCode) throws Exception
	{
		// Sets the shared static globalData here so the royalty flag below can be read; other code
		// reading globalData sees this instance after the first parse.
		globalData = GlobalData.getInstance();
		holdAllArtistsFolders = new Vector<FolderOfAnArtist>();

		if(sCode.length()<1){
			return null;
		}

		JSONObject jObject = new JSONObject(sCode);

		// Both fields must be present; their values are not used
		jObject.getString("status");
		jObject.getString("message");

		JSONArray array = jObject.getJSONArray("data");

		// The flag chooses between the filtered branch and the branch that keeps every artist;
		// both read the same per-artist fields.
		if(globalData.isRoyality)
		{
			for (int index = 0; index < array.length(); index++) 
			{
				FolderOfAnArtist artist = new FolderOfAnArtist();

				JSONObject job = array.getJSONObject(index);

				// The name is set before the filter, so an artist that fails the check is built
				// and then simply dropped without being added.
				artist.setArtistName(job.getString("artistName"));

				// Only these artists are listed in royalty mode
				if(job.getString("artistName").equals("Sample Producer A") || job.getString("artistName").equals("Sample Producer B")|| job.getString("artistName").equals("Sample Producer C"))
				{ 

					artist.setArtistId(job.getString("artistId"));
					artist.setArtistEmail(job.getString("artistEmail"));
					artist.setArtistBio(job.getString("artistBio"));
					artist.setArtistLease(job.getString("artistLease"));
					artist.setAdType(job.getInt("adType"));
					artist.setAdId(job.getString("appId"));
					artist.setHasTrack(job.getInt("hasTrack"));
					artist.setArtistImage(job.getString("artist_image"));
					artist.setartistNumber(job.getString("number"));
					artist.setTotalPlays(job.getString("total_track_plays"));
					artist.setTotalPageViews(job.getString("page_views"));

					// Only a value of exactly 1 triggers reading the "track" array; any other
					// value, for example 0 or 2, leaves tracks null, so readers of getTracks must
					// handle null.
					if(job.getInt("hasTrack")==1)
					{
						JSONArray trackArray = job.getJSONArray("track");

						ArrayList<TrackInfo> arrayOfTrack = new ArrayList<TrackInfo>();

						for (int item = 0; item < trackArray.length(); item++) 
						{
							TrackInfo track = new TrackInfo(); 

							JSONObject track_object = trackArray.getJSONObject(item);

							track.setTrackId(track_object.getString("trackId"));
							track.setTrackName((track_object.getString("trackName")));
							track.setTrackUrl(track_object.getString("trackUrl"));
							track.setTrackLikes(track_object.getInt("trackLike"));
							track.setTrackDownload(track_object.getInt("trackDown"));
							track.setTrackPlayCount(track_object.getInt("trackPlay"));
							track.setTrackMusicCount(track_object.getInt("track_music_play"));
							track.setTrackMusicLink(track_object.getString("music_link"));
							track.setTrackImage(track_object.getString("trackImage"));

							arrayOfTrack.add(track);
						}
						artist.setTracks(arrayOfTrack);
					}
					else
					{
						artist.setTracks(null);
					}

					// These links are read after the tracks; if any key is missing, the exception
					// aborts the whole parse, not just this artist.
					artist.setFacebookUrl(job.getString("facebook_url"));

					artist.setInsta(job.getString("instgram_url"));

					artist.setTwitterUrl(job.getString("twitter_url"));

					artist.setYoutubeUrl(job.getString("youtube_url"));

					artist.setWebsiteUrl(job.getString("website_url"));

					artist.setMyflashstoreUrl(job.getString("myflashstore_url"));

					holdAllArtistsFolders.add(artist);
				}
			}
		}
		else
		{
			// Every entry in "data" becomes a folder here, in the order the server sent them.
			for (int index = 0; index < array.length(); index++) 
			{
				FolderOfAnArtist artist = new FolderOfAnArtist();

				JSONObject job = array.getJSONObject(index);

				artist.setArtistId(job.getString("artistId"));
				artist.setArtistName(job.getString("artistName"));
				artist.setArtistEmail(job.getString("artistEmail"));
				artist.setArtistBio(job.getString("artistBio"));
				artist.setArtistLease(job.getString("artistLease"));
				artist.setAdType(job.getInt("adType"));
				artist.setAdId(job.getString("appId"));
				artist.setArtistImage(job.getString("artist_image"));
				artist.setHasTrack(job.getInt("hasTrack"));
				artist.setartistNumber(job.getString("number"));
				artist.setTotalPlays(job.getString("total_track_plays"));
				artist.setTotalPageViews(job.getString("page_views"));

				// Same rule as the royalty branch: anything but 1 means no track list and a null
				// tracks field.
				if(job.getInt("hasTrack")==1)
				{
					JSONArray trackArray = job.getJSONArray("track");

					ArrayList<TrackInfo> arrayOfTrack = new ArrayList<TrackInfo>();

					for (int item = 0; item < trackArray.length(); item++) 
					{
						TrackInfo track = new TrackInfo(); 

						JSONObject track_object = trackArray.getJSONObject(item);

						track.setTrackId(track_object.getString("trackId"));
						track.setTrackName((track_object.getString("trackName")));
						track.setTrackUrl(track_object.getString("trackUrl"));
						track.setTrackLikes(track_object.getInt("trackLike"));
						track.setTrackDownload(track_object.getInt("trackDown"));
						track.setTrackPlayCount(track_object.getInt("trackPlay"));
						track.setTrackMusicCount(track_object.getInt("track_music_play"));
						track.setTrackMusicLink(track_object.getString("music_link"));
						track.setTrackImage(track_object.getString("trackImage"));

						arrayOfTrack.add(track);
					}
					artist.setTracks(arrayOfTrack);
				}
				else
				{
					artist.setTracks(null);
				}

				artist.setInsta(job.getString("instgram_url"));

				artist.setFacebookUrl(job.getString("facebook_url"));

				artist.setTwitterUrl(job.getString("twitter_url"));

				artist.setYoutubeUrl(job.getString("youtube_url"));

				artist.setWebsiteUrl(job.getString("website_url"));

				artist.setMyflashstoreUrl(job.getString("myflashstore_url"));

				holdAllArtistsFolders.add(artist);



			}
		}
		return holdAllArtistsFolders;
	}

	public static GlobalData globalData;

	/**
	 * Any failure while building the URI, executing the request or reading the entity is caught
	 * and printed, and "" is returned; passing that to either parse method yields null.
	 */
	public static String httpRequestedData(String url,Context context) throws UnknownHostException
	{
		HttpGet httpget;
		HttpResponse response = null;
		String responseBody = "";
		try 
		{
			httpget = new HttpGet(URI.create(url));
			httpclient = new DefaultHttpClient();

			response = httpclient.execute(httpget);
			HttpEntity resEntity = response.getEntity();
			InputStream is = resEntity.getContent();

			responseBody = MyUtility.convertStreamToString(is);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return responseBody;
	}

	/**
	 * Returns true as soon as any network reports CONNECTED; networks that are only connecting or
	 * suspended count as offline, and a missing service returns false.
	 */
	public static boolean isInternetOn(Context c) 
	{
		ConnectivityManager connec = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connec == null) 
			return false;

		NetworkInfo[] networkInfo = connec.getAllNetworkInfo();

		if (networkInfo != null)
		{ 
			for (int i = 0; i < networkInfo.length; ++i) 
			{
				if(networkInfo[i].getState()== NetworkInfo.State.CONNECTED)
					return true;
			}
		}
		return false;
	}

	public static String FACEBOOK_URL = "https://www.facebook.com/ExamplePage";
	public static String FACEBOOK_PAGE_ID = "ExamplePage";

	/**
	 * Tries the app package first: the page deep link is chosen by comparing its versionCode with
	 * the threshold, and the web address is the fallback.
	 */
	public static String getFacebookPageURL(Context context)
	{
		PackageManager packageManager = context.getPackageManager();
		try 
		{
			int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
			// Newer Facebook app versions open pages through the facewebmodal link
			if (versionCode >= 3002850) 
			{ 
				return "fb://facewebmodal/f?href=" + FACEBOOK_URL;
			} 
			else
			{
				return "fb://page/" + FACEBOOK_PAGE_ID;
			}
		} 
		catch (PackageManager.NameNotFoundException e) 
		{
			// Thrown when the package is not installed, so the plain https page address is
			// returned for a browser to open.
			return FACEBOOK_URL;
		}
	}
}
