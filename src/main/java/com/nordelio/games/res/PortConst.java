/*
 * Holds per-port settings for the game: the game modes with their title string resources, service
 * identifiers and boolean switches for help, level selection, sub-level selection and SD card use,
 * added to the inherited CommonPortConst values.
 */
package com.nordelio.games.res;

import com.lanrito.games.toughmonkey.R;
import com.nordelio.games.common.CommonPortConst;

public class PortConst extends CommonPortConst{
	//Game Modes Counts and Descriptions
	public static final int[][] LevelInfo = {{20},{1},{2}};
	/**
	 * One title per mode, so its three entries line up by index with the three rows of LevelInfo.
	 */
	public static final int[] LevelTitle = {R.string.game_mode_01, R.string.game_mode_02, R.string.game_mode_03};
	
	public static final String AdviewId = "YOUR_ADVIEW_ID"; 
	public static final String GoogleAnalytics = "YOUR_ANALYTICS_ID";
	
	public static final boolean enableHelp = false;
	public static final boolean enableLevelOption = true;
	public static final boolean enableSubLevelOption = true;
	public static final boolean enableSDCard = true;
}
