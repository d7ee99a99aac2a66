/*
 * Holds one artist's details, counters and social links in plain fields, which MyUtility.jSONparse
 * fills through setters. Every field starts as null or 0 until its setter runs. The artist's
 * tracks sit in an ArrayList of TrackInfo. GlobalData's trackInfos is the list that the track
 * screen shows.
 */
package com.fenvemex.beatsf;

import java.util.ArrayList;

/**
 * One artist of a genre as MyUtility.jSONparse reads it, with the artist's tracks (null when the artist has none).
 */
public class FolderOfAnArtist
{
	private String artistId;
	private String artistName;
	private String artistEmail;
	private String artistBio;
	private String artistLease;
	/**
	 * Only a setter exists in this class, so adType can be written here but not read back through
	 * a getter.
	 */
	private int adType;
	private String adId;
	/**
	 * A numeric flag kept apart from tracks. The tracks list itself is the thing that can be null.
	 */
	private int hasTrack;
	private String artistImage;
	/**
	 * Its getter and setter are spelled getartistNumber and setartistNumber, with a lower-case
	 * "a", so callers must use exactly that spelling.
	 */
	private String artistNumber;
	/**
	 * Play and page-view totals are kept as text, not as numbers, so callers must parse them
	 * before comparing or adding.
	 */
	private String totalPlays;
	private String totalPageViews;
	/**
	 * The list stays null until setTracks runs, so callers need a null check before they iterate
	 * it.
	 */
	private ArrayList<TrackInfo> tracks;
	private String facebookUrl;
	private String insta;
	private String twitterUrl;
	private String youtubeUrl;
	private String websiteUrl;
	private String myflashstoreUrl;

	public String getArtistId()
	{
		return artistId;
	}

	public void setArtistId(String artistId)
	{
		this.artistId = artistId;
	}

	public String getArtistName()
	{
		return artistName;
	}

	public void setArtistName(String artistName)
	{
		this.artistName = artistName;
	}

	public String getArtistEmail()
	{
		return artistEmail;
	}

	public void setArtistEmail(String artistEmail)
	{
		this.artistEmail = artistEmail;
	}

	public String getArtistBio()
	{
		return artistBio;
	}

	public void setArtistBio(String artistBio)
	{
		this.artistBio = artistBio;
	}

	public String getArtistLease()
	{
		return artistLease;
	}

	public void setArtistLease(String artistLease)
	{
		this.artistLease = artistLease;
	}

	public void setAdType(int adType)
	{
		this.adType = adType;
	}

	public String getAdId()
	{
		return adId;
	}

	public void setAdId(String adId)
	{
		this.adId = adId;
	}

	public int getHasTrack()
	{
		return hasTrack;
	}

	public void setHasTrack(int hasTrack)
	{
		this.hasTrack = hasTrack;
	}

	public String getArtistImage()
	{
		return artistImage;
	}

	public void setArtistImage(String artistImage)
	{
		this.artistImage = artistImage;
	}

	public String getartistNumber()
	{
		return artistNumber;
	}

	public void setartistNumber(String artistNumber)
	{
		this.artistNumber = artistNumber;
	}

	public String getTotalPlays()
	{
		return totalPlays;
	}

	public void setTotalPlays(String totalPlays)
	{
		this.totalPlays = totalPlays;
	}

	public String getTotalPageViews()
	{
		return totalPageViews;
	}

	public void setTotalPageViews(String totalPageViews)
	{
		this.totalPageViews = totalPageViews;
	}

	/**
	 * Returns the stored list itself, not a copy. Any change a caller makes to it changes this
	 * artist's tracks.
	 */
	public ArrayList<TrackInfo> getTracks()
	{
		return tracks;
	}

	/**
	 * Stores the caller's list reference as it is. Later changes to that list show up here too.
	 */
	public void setTracks(ArrayList<TrackInfo> tracks)
	{
		this.tracks = tracks;
	}

	public String getFacebookUrl()
	{
		return facebookUrl;
	}

	public void setFacebookUrl(String facebookUrl)
	{
		this.facebookUrl = facebookUrl;
	}

	public String getInsta()
	{
		return insta;
	}

	public void setInsta(String insta)
	{
		this.insta = insta;
	}

	public String getTwitterUrl()
	{
		return twitterUrl;
	}

	public void setTwitterUrl(String twitterUrl)
	{
		this.twitterUrl = twitterUrl;
	}

	public String getYoutubeUrl()
	{
		return youtubeUrl;
	}

	public void setYoutubeUrl(String youtubeUrl)
	{
		this.youtubeUrl = youtubeUrl;
	}

	public String getWebsiteUrl()
	{
		return websiteUrl;
	}

	public void setWebsiteUrl(String websiteUrl)
	{
		this.websiteUrl = websiteUrl;
	}

	public String getMyflashstoreUrl()
	{
		return myflashstoreUrl;
	}

	public void setMyflashstoreUrl(String myflashstoreUrl)
	{
		this.myflashstoreUrl = myflashstoreUrl;
	}
}
