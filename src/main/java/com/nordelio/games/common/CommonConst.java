package com.nordelio.games.common;

/**
 * Settings shared by every game built on this framework. The game's Const extends this class and
 * adds its own tables.
 */
public class CommonConst {
	/**
	 * Every hard-coded position in the scenes is laid out for an 800x480 screen, so the camera
	 * uses the same size and the scale factors stay 1.
	 */
	public static final int CAMERA_MAX_WIDTH = 800;
	public static final int CAMERA_MAX_HEIGHT = 480;
	public static final int CAMERA_WIDTH = CAMERA_MAX_WIDTH;
	public static final int CAMERA_HEIGHT = CAMERA_MAX_HEIGHT;

	/** Scale applied to button art and fonts; the art is made for the camera size. */
	public static final float RALE_SAMALL_VALUE = 1.0f;

	/** Frame durations, in milliseconds, of a button's idle loop and of its click frames. */
	public static final long ANIMATION_DURATION_NORMAL = 400L;
	public static final long ANIMATION_DURATION_CLICK = 100L;

	/** Sounds and music play only while this is set; the main menu's music button flips it. */
	public static boolean GAME_MUSIC_ON = true;
	/** Help is shown for the first game scene built while this is set. */
	public static boolean GAME_HELP_SHOW = true;
	public static boolean IS_GAMEOVER = false;
	public static int PASS_LEVEL_NUM = 0;
	public static int LEVEL_ACTIVE_MODE_INDEX = 0;
	/** Gold granted for passing a level with a high score. */
	public static final int PASS_LEVEL_BY_HIGH_SCORE = 0;

	public static class GrayColor {
		public static float alpha = 0.6f;
		public static float red = 0.3f;
		public static float green = 0.3f;
		public static float blue = 0.3f;
	}
}
