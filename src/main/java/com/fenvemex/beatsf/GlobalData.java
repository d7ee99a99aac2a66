package com.fenvemex.beatsf;

import java.util.ArrayList;

/**
 * Data shared by the screens: the royalty mode of the artist list, the tracks the track list
 * shows, and the page views and total plays the server last reported.
 */
public class GlobalData
{
	private static GlobalData instance;

	public boolean isRoyality = false;
	public ArrayList<TrackInfo> trackInfos = new ArrayList<TrackInfo>();
	public String totalPageViews = "";
	public String totalPlayTrack = "";

	public static synchronized GlobalData getInstance()
	{
		if (instance == null)
		{
			instance = new GlobalData();
		}
		return instance;
	}
}
