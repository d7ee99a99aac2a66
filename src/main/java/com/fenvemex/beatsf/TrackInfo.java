/*
 * Holds one track's id, name, links, counters and image, filled through setters, plus a playing
 * flag for the track list to set. Every field starts as null, 0 or false until its setter runs.
 */
package com.fenvemex.beatsf;

/**
 * One track of an artist as MyUtility.jSONparse reads it, with the playing flag the track list keeps.
 */
public class TrackInfo
{
	private String trackId;
	private String trackName;
	private String trackUrl;
	/**
	 * The likes, downloads, play and music counts are ints, unlike FolderOfAnArtist's totals,
	 * which are kept as text.
	 */
	private int trackLikes;
	private int trackDownload;
	private int trackPlayCount;
	private int trackMusicCount;
	private String trackMusicLink;
	private String trackImage;
	/**
	 * Starts false. Nothing in this class changes it except setPlaying, so whoever starts or stops
	 * a track must update it.
	 */
	private boolean playing;

	public String getTrackId()
	{
		return trackId;
	}

	public void setTrackId(String trackId)
	{
		this.trackId = trackId;
	}

	public String getTrackName()
	{
		return trackName;
	}

	public void setTrackName(String trackName)
	{
		this.trackName = trackName;
	}

	public String getTrackUrl()
	{
		return trackUrl;
	}

	public void setTrackUrl(String trackUrl)
	{
		this.trackUrl = trackUrl;
	}

	public int getTrackLikes()
	{
		return trackLikes;
	}

	public void setTrackLikes(int trackLikes)
	{
		this.trackLikes = trackLikes;
	}

	public int getTrackDownload()
	{
		return trackDownload;
	}

	public void setTrackDownload(int trackDownload)
	{
		this.trackDownload = trackDownload;
	}

	public int getTrackPlayCount()
	{
		return trackPlayCount;
	}

	public void setTrackPlayCount(int trackPlayCount)
	{
		this.trackPlayCount = trackPlayCount;
	}

	public int getTrackMusicCount()
	{
		return trackMusicCount;
	}

	public void setTrackMusicCount(int trackMusicCount)
	{
		this.trackMusicCount = trackMusicCount;
	}

	public String getTrackMusicLink()
	{
		return trackMusicLink;
	}

	public void setTrackMusicLink(String trackMusicLink)
	{
		this.trackMusicLink = trackMusicLink;
	}

	public String getTrackImage()
	{
		return trackImage;
	}

	public void setTrackImage(String trackImage)
	{
		this.trackImage = trackImage;
	}

	public boolean isPlaying()
	{
		return playing;
	}

	public void setPlaying(boolean playing)
	{
		this.playing = playing;
	}
}
