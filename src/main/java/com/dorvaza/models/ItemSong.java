/*
 * Holds one song's data as plain fields that the caller fills through setters, since the only
 * constructor is the default one. DBHelper writes these objects into its favourite, recent and
 * playlist tables and builds new ones when it reads them back. Until a setter runs, every String
 * field is null and every number is 0.
 */
package com.dorvaza.models;

/**
 * A song as DBHelper stores it in its favourite, recent and playlist tables.
 */
public class ItemSong
{
	/**
	 * DBHelper keys songs on this value: checkFav and removeFromFav take it, and the recent table
	 * keeps one row per id. The same song id can sit in several playlists, but only once in each.
	 */
	private String id;
	private String cat_id;
	/**
	 * Stored and read back with its text intact, including apostrophes such as "Rock'n'Roll".
	 */
	private String category_name;
	private String artist_id;
	private String mp3_artist;
	/**
	 * Stored and read back with its text intact, including apostrophes such as "It's Late".
	 */
	private String mp3_title;
	private String mp3_url;
	private String mp3_description;
	/**
	 * Kept as text, not as a number of milliseconds, so callers must parse it before doing any
	 * arithmetic on it.
	 */
	private String mp3_duration;
	private String mp3_thumbnail_b;
	private String mp3_thumbnail_s;
	private String soundcloud_link;
	private String website_link;
	private String instagram_link;
	private String facebook_link;
	private String twitter_link;
	private String linkdin_link;
	private String youtube_link;
	/**
	 * The likes count and the play-view count are ints, while views and downloads below are
	 * doubles. Code that copies one kind into the other must cast between them.
	 */
	private int total_like;
	private double total_views;
	private double total_download;
	private int total_play_view;
	/**
	 * Set and read as an int like the other counters. This class does not tie it to any particular
	 * device value.
	 */
	private int like_device;

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getCat_id()
	{
		return cat_id;
	}

	public void setCat_id(String cat_id)
	{
		this.cat_id = cat_id;
	}

	public String getCategory_name()
	{
		return category_name;
	}

	public void setCategory_name(String category_name)
	{
		this.category_name = category_name;
	}

	public String getArtist_id()
	{
		return artist_id;
	}

	public void setArtist_id(String artist_id)
	{
		this.artist_id = artist_id;
	}

	public String getMp3_artist()
	{
		return mp3_artist;
	}

	public void setMp3_artist(String mp3_artist)
	{
		this.mp3_artist = mp3_artist;
	}

	public String getMp3_title()
	{
		return mp3_title;
	}

	public void setMp3_title(String mp3_title)
	{
		this.mp3_title = mp3_title;
	}

	public String getMp3_url()
	{
		return mp3_url;
	}

	public void setMp3_url(String mp3_url)
	{
		this.mp3_url = mp3_url;
	}

	public String getMp3_description()
	{
		return mp3_description;
	}

	public void setMp3_description(String mp3_description)
	{
		this.mp3_description = mp3_description;
	}

	public String getMp3_duration()
	{
		return mp3_duration;
	}

	public void setMp3_duration(String mp3_duration)
	{
		this.mp3_duration = mp3_duration;
	}

	public String getMp3_thumbnail_b()
	{
		return mp3_thumbnail_b;
	}

	public void setMp3_thumbnail_b(String mp3_thumbnail_b)
	{
		this.mp3_thumbnail_b = mp3_thumbnail_b;
	}

	public String getMp3_thumbnail_s()
	{
		return mp3_thumbnail_s;
	}

	public void setMp3_thumbnail_s(String mp3_thumbnail_s)
	{
		this.mp3_thumbnail_s = mp3_thumbnail_s;
	}

	public String getSoundcloud_link()
	{
		return soundcloud_link;
	}

	public void setSoundcloud_link(String soundcloud_link)
	{
		this.soundcloud_link = soundcloud_link;
	}

	public String getWebsite_link()
	{
		return website_link;
	}

	public void setWebsite_link(String website_link)
	{
		this.website_link = website_link;
	}

	public String getInstagram_link()
	{
		return instagram_link;
	}

	public void setInstagram_link(String instagram_link)
	{
		this.instagram_link = instagram_link;
	}

	public String getFacebook_link()
	{
		return facebook_link;
	}

	public void setFacebook_link(String facebook_link)
	{
		this.facebook_link = facebook_link;
	}

	public String getTwitter_link()
	{
		return twitter_link;
	}

	public void setTwitter_link(String twitter_link)
	{
		this.twitter_link = twitter_link;
	}

	public String getLinkdin_link()
	{
		return linkdin_link;
	}

	public void setLinkdin_link(String linkdin_link)
	{
		this.linkdin_link = linkdin_link;
	}

	public String getYoutube_link()
	{
		return youtube_link;
	}

	public void setYoutube_link(String youtube_link)
	{
		this.youtube_link = youtube_link;
	}

	public int getTotal_like()
	{
		return total_like;
	}

	public void setTotal_like(int total_like)
	{
		this.total_like = total_like;
	}

	public double getTotal_views()
	{
		return total_views;
	}

	public void setTotal_views(double total_views)
	{
		this.total_views = total_views;
	}

	public double getTotal_download()
	{
		return total_download;
	}

	public void setTotal_download(double total_download)
	{
		this.total_download = total_download;
	}

	public int getTotal_play_view()
	{
		return total_play_view;
	}

	public void setTotal_play_view(int total_play_view)
	{
		this.total_play_view = total_play_view;
	}

	public int getLike_device()
	{
		return like_device;
	}

	public void setLike_device(int like_device)
	{
		this.like_device = like_device;
	}
}
