/*
 * Holds one genre's id, name, dates and artist flag, filled through setters as
 * MyUtility.genreJSONparse reads them.
 */
package com.fenvemex.beatsf;

/**
 * One genre as MyUtility.genreJSONparse reads it.
 */
public class GenreInfo
{
	private String genreId;
	private String genreCategoryName;
	private String genreCreatedDate;
	private String genreModifiedDate;
	/**
	 * MainMenuActivity opens the artist list only when this equals exactly 1. Any other value,
	 * including the default 0, shows "No artist for this genre".
	 */
	private int hasArtist;

	public String getGenreId()
	{
		return genreId;
	}

	public void setGenreId(String genreId)
	{
		this.genreId = genreId;
	}

	public String getGenreCategoryName()
	{
		return genreCategoryName;
	}

	public void setGenreCategoryName(String genreCategoryName)
	{
		this.genreCategoryName = genreCategoryName;
	}

	/**
	 * The two dates have setters but no getters in this class, so nothing can read them back
	 * through it.
	 */
	public void setGenreCreatedDate(String genreCreatedDate)
	{
		this.genreCreatedDate = genreCreatedDate;
	}

	public void setGenreModifiedDate(String genreModifiedDate)
	{
		this.genreModifiedDate = genreModifiedDate;
	}

	public int getHasArtist()
	{
		return hasArtist;
	}

	public void setHasArtist(int hasArtist)
	{
		this.hasArtist = hasArtist;
	}
}
