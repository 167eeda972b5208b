/*
 * Holds fixed font, colour and size constants for game text such as score hints, the start screen,
 * combo text, dialogs and level descriptions, on top of the shared set inherited from CommonFont.
 * Font fields take asset file names from the nested FontName class, and colours are Android packed
 * ARGB ints.
 */
package com.nordelio.games.res;

import android.graphics.Color;

import com.nordelio.games.common.res.CommonFont;

public class FontConst extends CommonFont {
	public static final int COLOR_X_SCORE_HINT = Color.RED;
	public static final int SIZE_X_SCORE_HINT = 40;
		
	/**
	 * Copied from FontName.FONT2 once, when this class is initialised, so a later reassignment of
	 * FontName.FONT2 does not change this constant.
	 */
	public static final String START_FONT_PLAY = FontName.FONT2;
	public static final int START_COLOR_PLAY = Color.WHITE;
	public static final float START_SIZE_PLAY = 40;
	
	public static final int START_COLOR_OUT_TITLE = Color.MAGENTA;
	
	public static final String COMBO_FONT = FontName.FONT1;
	public static final int COMBO_COLOR = Color.WHITE;
	public static final float COMBO_SIZE = 40;
	
	public static final String DIALOG_TITLE_FONT = FontName.FONT3;
	public static final int DIALOG_TITLE_COLOR = Color.YELLOW;
	public static final int DIALOG_TITLE_IN_COLOR = Color.YELLOW;
	public static final int DIALOG_TITLE_OUT_COLOR = Color.BLACK;
	public static final int DIALOG_TITLE_SIZE = 40;
	
	public static final String DIALOG_TIP_FONT = FontName.FONT3;
	public static final int DIALOG_TIP_OUT_COLOR = Color.WHITE;
	public static final int DIALOG_TIP_IN_COLOR = Color.BLACK;
	public static final int DIALOG_TIP_SIZE = 35;
	
	public static final String DIALOG_CONTENT_FONT = FontName.FONT3;
	public static final int DIALOG_CONTENT_OUT_COLOR = Color.BLACK;
	public static final int DIALOG_CONTENT_IN_COLOR = Color.WHITE;
	public static final int DIALOG_CONTENT_SIZE = 30;
	public static final int DIALOG_CONTENT_COLOR = Color.WHITE;
	
	public static final String LEVEL_DESCRIB_FONT = FontName.FONT3;
	/**
	 * A custom colour with alpha 0xff, so it is fully opaque, unlike a colour built with a lower
	 * alpha byte.
	 */
	public static final int LEVEL_DESCRIB_COLOR = Color.argb(0xff, 0xf5, 0xa8, 0x24);
	public static final int LEVEL_DESCRIB_SIZE = 35;
	
	public static final int LEVEL1_COLOR_DIALOG = Color.WHITE;
	public static final int LEVEL1_COLOR_DIALOG_TITLE = Color.WHITE;
	public static final int LEVEL1_SIZE_DIALOG = 25;
	public static final int LEVEL1_SIZE_DIALOG_TITLE = 35;
	
	/**
	 * Its fields are static but not final, so they can be reassigned, yet the final font constants
	 * above keep the values read when FontConst was initialised.
	 */
	public static class FontName{
		public static String FONT1 = "shquiboo.ttf";
		public static String FONT2 = "04B_03B.TTF";
		public static String FONT3 = "gunplay.ttf";
	}
}
