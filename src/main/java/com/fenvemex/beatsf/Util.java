package com.fenvemex.beatsf;

/**
 * Converts between a player's position and the 0 to 100 progress bar the players show.
 */
public class Util
{
	/**
	 * The played share of the track in percent, e.g. 2500 of 10000 ms gives 25.
	 */
	public static int getProgressPercentage(long currentDuration, long totalDuration)
	{
		double percentage = ((double) currentDuration / totalDuration) * 100;
		return (int) percentage;
	}

	/**
	 * Turns a bar position back into milliseconds of the track, e.g. 25 of 10000 ms gives 2500.
	 */
	public static int progressToTimer(int progress, int totalDuration)
	{
		return (int) ((double) progress / 100 * totalDuration);
	}
}
