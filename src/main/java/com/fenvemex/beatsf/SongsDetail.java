/*
 * Holds one song's file path and display name for the song list.
 */
package com.fenvemex.beatsf;

public class SongsDetail
{
	public String songsPath = null;
	public String songsName =null;
	public SongsDetail(String path, String name)
	{
		songsPath = path;
		songsName =name;
	}
}
