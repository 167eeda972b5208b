package com.nordelio.games.common;

/**
 * Port settings shared by every game; the game's PortConst extends this class.
 */
public class CommonPortConst {
	/**
	 * Set at start-up when external storage cannot be used; saved data then goes to shared
	 * preferences instead of files.
	 */
	public static boolean isNoSDCard = false;

	/** Score games (message dialog 12 after all levels are passed) are not offered. */
	public static boolean enableScoreGame = false;
}
