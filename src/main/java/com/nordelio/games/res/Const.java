/*
 * Holds game-wide settings as static fields on top of CommonConst. They cover UI scale factors, a
 * gold limit, fast-mode timing, screen positions for sublevel labels and spawn points,
 * per-sublevel gold values and velocity types, and colour sets. Static helpers turn a velocity
 * type from 0 to 4 into timing values. Others pick a scene for the activity's current state or
 * pass texture loading and unloading on to the activity's mResource. Many fields are static but
 * not final, so a change made at runtime is seen by every reader for the rest of the process.
 */
package com.nordelio.games.res;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.scene.F2FScene;
import com.nordelio.games.scene.LevelScene;
import com.nordelio.games.scene.SubLevelScene;

public class Const extends CommonConst {		
		
	/**
	 * Small count kept as a compile-time constant, so it is inlined into the classes that use it.
	 */
	public static final int BONUS_MIN_COUNT = 3;
	
	/**
	 * BUTTON_BIG_VALUE and DIALOG_BIG_VALUE are scale factors above 1: 1.2 makes a 100-pixel
	 * button 120, and 1.15 makes a 200-pixel dialog 230.
	 */
	public static final float BUTTON_BIG_VALUE = 1.2f; 
	
	public static final float DIALOG_BIG_VALUE = 1.15f; 
	
	public static final float BUTTON_DISTANCE_X = 20f; 
	
	public static final float BUTTON_DISTANCE_Y = 15f; 
	
	/**
	 * Largest seven-digit number; a gold total held at this value fits in seven characters.
	 */
	public static final int MAX_GOLD = 9999999;	
	
	public static final long MONKEY_UPDATE_DELAY = 250L;

	public static final String GAMEINFO_PREFERENCES = "GameInfo";	
	
	/**
	 * Used with String.format. The add format prefixes "+ ", so 30 shows as "+ 30". The reduce
	 * format adds no sign, so -30 shows as "-30" only because the value carries its own minus.
	 */
	public static final String ADD_SCORE_FORMAT = "+ %d";
	
	public static final String REDUCE_SCORE_FORMAT = "%d";
	
	public static final String VERSION_PREFERENCES = "Version";
	
	public static int ENERGY_OF_JACK = 100;
	
	public static int COMBO_SCALE = 50;
	
	/**
	 * The array is final in name only: the field is not final and its single element can be
	 * changed at runtime.
	 */
	public static int[] SMS_CHALLENGE_MODE = new int[] {105};
	
	//Whether Sublevel and Sublevel settings are self defined.
	public static final boolean SUBLEVEL_SELF_DEFINE = true;
	public static final boolean LEVEL_SELF_DEFINE = true;
	public static final boolean enableSublevelByGold = true;
	/**
	 * Twenty-seven thresholds laid out as nine rows of three, each row increasing, for example
	 * 5000, 10000, 20000.
	 */
	public static final int[] ACHIEVEMENT_CONDITION = {5000, 10000, 20000,
													   1000, 5000, 10000,
													   500, 1000, 10000,
													   1000, 5000, 20000,
													   2000, 5000, 20000,
													   3000, 5000, 20000,
													   100, 1000, 5000,
													   100, 500, 1000,
													   100, 500, 1000 };
	// Fast Mode Settings.
	public static final long FASTMODE_DECREMENT_TIME = 500L;		
	/**
	 * FASTMODE_DECREMENT_TIME and FASTMODE_INITIAL_DURATION are longs, while the other fast-mode
	 * values are plain ints.
	 */
	public static final int FASTMODE_INITIAL_MONKEY  = 1;
	public static final long FASTMODE_INITIAL_DURATION = 3000L;
	public static final int FASTMODE_ADD_MONKEY = 1;
	public static final int FASTMODE_TIME_ADD = 10;
	public static final int FASTMODE_GROUP_TIME = 30;
	
	// game mode id would be sub- id or level map id
	public static int GAME_MODEID = 0;
	
	/**
	 * Mutable scene indices shared by any code that reads or writes them.
	 */
	public static int mFastModeScene = 0;
	public static int mCurrentModeScene = 0;
	/**
	 * Five ints with only the first set to 1; the array and its contents can be changed at
	 * runtime.
	 */
	public static int[] mFastModeEnable = {1, 0, 0, 0, 0};
	
	// Map properties.
	public static float MAP_TILE_WIDTH  = 50f;
	/**
	 * Tiles are square at 50 by 50; both values are non-final floats.
	 */
	public static float MAP_TILE_HEIGHT = 50f;
	
	/**
	 * Twenty x, y pairs, one per sublevel label, from mSublevelTexts[0] to mSublevelTexts[19].
	 * This matches the 20 values in sublevelGoldInfo[0] and Map_Monkey_Velocity, so all three
	 * tables can share one sublevel index.
	 */
	public static final float[][] SubLevelSettings = {{ 132.0f, 197.0f },	//mSublevelTexts[0];
													  { 183.0f, 217.0f },
													  { 218.0f, 246.0f },
													  { 172.0f, 273.0f },
													  { 188.0f, 331.0f },
													  { 259.0f, 364.0f },
													  { 303f,   325f  },
													  { 281f,   281f  },
													  { 287f,   199f  },
													  { 329f,   224f  },
													  { 387f,   251f  },
													  { 408f,   190f  },
													  { 450f,   274f  },
													  { 385f,   329f  },
													  { 445f,   338f  },
													  { 533f,   225f  },
													  { 584f,   122f  },
													  { 660f,   142f  },
													  { 670f,   209f  },
													  { 604f,   232f  }};//mSublevelTexts[19];	
	
	/**
	 * Eleven rows of six ints, in the order the trailing label gives. The velocity column holds
	 * only 1 or 3, and the last column is 100 in every row.
	 */
	public static final int[][] NORMAL_MODE_SETTINGS = {{ 135, 318, 3,   0, 1, 100 },   // Row, Column, velocity, init rotation, isLeft, probable
														{ 400,  50, 3, 180, 0, 100 },
														{ 590,  50, 3, 180, 0, 100 },
														{ 152, 140, 1,  30, 1, 100 },
														{ 400, 440, 3,   0, 1, 100 },
														{ 415, 140, 1, 180, 0, 100 },
														{ 670, 135, 3,   0, 1, 100 },
														{ 615, 440, 3,   0, 1, 100 },
														{ 255, 367, 3,  30, 1, 100 },
														{ 285, 220, 1,   0, 1, 100 },
														{ 550, 190, 1,   0, 1, 100 }};
	
	/**
	 * Five rows of 3, 8, 7, 7 and 7 values; each row starts at 0 and never decreases.
	 */
	public static final int[][] Map_Layer_Settings = {{ 0, 2, 4 },
													  { 0, 1, 2, 2, 2, 2, 3, 4 },
													  { 0, 1, 1, 2, 3, 4, 4 },
													  { 0, 1, 2, 3, 3, 4, 5 },
													  { 0, 1, 2, 3, 3, 4, 4 }};
	
	// Normal Monkey Settings: Row, Column, velocity Type, InitRotation, Left, Probable of Dog
	public static final int[][][] Map_Settings = { 
			{ // E02_01
			  { 420,  95, 0,   0, 1,  80 },  	//Layer
			  { 493,  65, 0,   0, 1,  80 },
			  { 590,  95, 0,   0, 1,  80 },
			
			  { 730, 105, 0,  30, 1,  80 },  	//Layer
			  { 242, 115, 0,  30, 1,  80 },
			  {  66, 165, 0,   0, 1,  80 },
			
			  { 270, 215, 0,   0, 1,  80 },  	//Layer
			  { 295, 275, 1,   0, 1,  80 },
			  { 469, 260, 1,   0, 1,  80 },
			  { 130, 270, 1,   0, 1,  80 },
			  { 624, 250, 1,   0, 1,  90 },
			
			  {  68, 348, 3,  30, 1, 100 },	//Layer
			  { 330, 440, 3,   0, 1,  90 },
			  { 480, 440, 3,   0, 1, 100 },
			  { 640, 440, 3,   0, 1, 100 }},
			{ // E02_02
			  {  35, 130, 0,   0, 1,  80 },  	//Layer
			  { 120, 125, 0,   0, 1,  80 },
			  { 310, 160, 0, 150, 0,  80 },
			  { 415, 160, 0,-150, 0,  80 },
			  { 485, 160, 0, 150, 0,  80 },
			  { 582, 205, 0,   0, 1,  80 },
			  { 699, 180, 0,   0, 1,  80 },
			
			  { 215, 160, 1,-150, 0,  80 },  	//Layer
			  { 115, 220, 1,   0, 1,  90 },
			  
			  { 290, 325, 2,   0, 1,  90 },  	//Layer
			  { 485, 292, 2,   0, 1,  90 },
			  { 655, 325, 2,   0, 1,  90 },
			  
			  { 174, 355, 3,   0, 1,  90 },	//Layer
			  { 394, 440, 3,   0, 1, 100 },
			  { 605, 440, 3,   0, 1, 100 }},
			{ // E02_03
			  {  70, 170, 0,   0, 1,  80 },  	//Layer
			  { 219, 130, 0,   0, 1,  80 },
			  { 424, 145, 0,   0, 1,  80 },
			  { 535, 170, 0,   0, 1,  80 },
			  { 655, 141, 0, -30, 1,  80 },
			
			  { 294, 220, 1,   0, 1,  80 },  	//Layer
			  
			  { 474, 265, 2,   0, 1,  90 },  	//Layer
			  { 628, 250, 2,   0, 1,  90 },
			  
			  { 128, 300, 3,   0, 1,  90 },	//Layer
			  { 303, 330, 3,   0, 1,  90 },
			  { 581, 340, 3,   0, 1,  90 },
			  { 718, 342, 3,   0, 1,  90 },
			  
			  { 280, 440, 5,   0, 1, 100 },	//Layer
			  { 660, 440, 5,   0, 1, 100 },
			  { 460, 440, 5,   0, 1, 100 }},			  
			{ // E02_04
			  { 232, 100, 0,  30, 1,  80 },  	//Layer
			  { 465, 135, 0,   0, 1,  80 },
			  { 560, 135, 0,   0, 1,  80 },
			  { 680, 125, 0, -30, 1,  80 },
			    
			  { 220, 230, 1, 150, 0,  80 }, 	//Layer
			  { 105, 240, 1, 180, 0,  80 },
			  { 300, 210, 1,   0, 1,  80 },
			  { 413, 265, 1,   0, 1, 80 },
			  
			  { 127, 312, 2,   0, 1,  90 },  	//Layer
			  { 324, 305, 2,   0, 1,  90 },
			  { 523, 350, 2,   0, 1,  90 },
			  
			  { 730, 320, 3,   0, 1,  90 },	//Layer
			  { 320, 440, 4,   0, 1, 100 },
			  { 470, 440, 4,   0, 1, 100 },
			  { 615, 440, 4,   0, 1, 100 }}
	};
	
	/**
	 * A single row of 20 gold values, one per sublevel, starting at 0 and rising to 1600; index
	 * with [0][sublevel].
	 */
	public static int[][] sublevelGoldInfo = {{0, 70, 90, 100, 120, 150, 170, 200, 250, 300, 
											  350, 400, 450, 500, 550, 800, 1000, 1200, 1400, 1600}};
	
	public static int NORMAL_UNCLE_FREQUENCE = 4;
	
	/**	
	 * Monkey Generate Freqence;Normal Monkey, Enjoyment Monkey, Bone Monkey, 
	 * Gold monkey, rice paddle monkey.
	 */
	public static int[] NORMAL_MONKEY_FREQUENCE = { 30, 20, 25, 10, 15 };

	/** 
	 * Time, monkey {velocity, probable, gold,bone, cake}, random Time, 
	 * velocity option.
	 */
	public static final int[][][] Map_Game_Settings = { 
			{ // Sublevel 1
			  { 60,   85, 20, 6, 1, 0 },    // Time, remain time, delay, montype, velocity type, latent
			  { 100,0, 0, 0 },    			// 普通猴子 增发物品 香蕉皮 炸弹
			  { 50 },
			  { 0, 1, 2, 3 }},
			{ // Sublevel 2
			  { 120,  85, 20, 4, 1, 1 },
			  { 100, 0, 0, 0 },			// 普通猴子 增发物品 香蕉皮 炸弹
			  { 50 },
			  { 0, 1, 2, 3 }},
			{ // Sublevel 3 
			  { 120,  88, 20, 4, 1, 1 },
			  { 100, 0, 0, 0 },
			  { 20, 50 },	
			  { 0, 1, 2, 3 }},
			{ // Sublevel 4
			  { 120,  88, 20, 4, 1, 1 },
			  { 100, 0, 0, 0 },
			  { 20, 50, 80 },
			  { 0, 1, 2, 3 }},
			{ // Sublevel 5
			  { 120,  88, 20, 4, 2, 1 },
			  { 100, 0, 0, 0 },
			  { 20, 50, 80 },
			  { 0, 1, 2, 3 }},
			{ // Sublevel 6
			  { 120,  88, 20, 3, 2, 1 },
			  { 80, 20, 0, 0 },
			  { 30, 60 },
			  { 0, 1, 2, 3 }},
			{ // Sublevel 7
			  { 120,  88, 20, 3, 2, 1 },
			  { 60, 40, 0, 0 },
			  { 30, 60 },
			  { 0, 1, 2, 3 }},
			{ // Sublevel 8
			  { 120,  88, 20, 3, 2, 2 },
			  { 40, 60, 0, 0 },
			  { 30, 60 },
			  { 0, 1, 2, 3 }},
			{ // Sublevel 9
			  { 120,  88, 20, 3, 2, 2 },
			  { 20, 80, 0, 0 },
			  { 30, 60 },
			  { 0, 1, 2, 3 }},
			{ // Sublevel 10
			  { 240,  93, 20, 3, 2, 2 },
			  { 20, 80, 0, 0 },
			  { 25, 50, 75 },
			  { 0, 1, 2, 3 }},			  
			{ // Sublevel 11
			  { 150,  90, 20, 2, 2, 1 },
			  { 40, 40, 20, 0 },
			  { 25, 50, 75 },
			  { 0, 1, 2, 3 }},			  
			{ // Sublevel 12
			  { 150,  90, 20, 2, 2, 1 },
			  { 30, 30, 40, 0 },
			  { 25, 50, 75 },
			  { 0, 1, 2, 3 }},			  
			{ // Sublevel 13
			  { 150,  90, 20, 2, 2, 1 },
			  { 20, 20, 60, 0 },
			  { 25, 50, 75 },
			  { 0, 1, 2, 3 }},			  
			{ // Sublevel 14
			  { 150,  90, 20, 2, 2, 1 },
			  { 10, 10, 80, 0 },
			  { 20, 40, 60, 80 },
			  { 0, 1, 2, 3 }},
			{ // Sublevel 15
			  { 300,  95, 20, 2, 2, 1 },
			  { 10, 10, 80, 0 },
			  { 15, 30, 45, 60, 80 },
			  { 0, 1, 2, 3 }},
			{ // Sublevel 16
			  { 200,  90, 20, 1, 3, 1 },
			  { 20, 20, 40, 20 },
			  { 25, 50, 75 },
			  { 0, 1, 2, 3 }},			  
			{ // Sublevel 17
			  { 200,  90, 20, 1, 3, 2 },
			  { 15, 15, 30, 40 },
			  { 20, 40, 60, 80 },
			  { 0, 1, 2, 3 }},		
			{ // Sublevel 18
			  { 200,  90, 20, 1, 3, 2 },
			  { 10, 10, 20, 60 },
			  { 20, 40, 60, 80 },
			  { 0, 1, 2, 3 }},		
			{ // Sublevel 19
			  { 200,  90, 20, 1, 3, 3 },
			  { 5, 10, 15, 70 },
			  { 20, 40, 60, 80 },
			  { 0, 1, 2, 3 }},
			{ // Sublevel 20			  			  
			  { 300,  95, 20, 1, 3, 3 },
			  { 5, 5, 10, 80 },
			  { 20, 40, 60, 80 },
			  { 0, 1, 2, 3 }}
	};
	
	/**
	 * Twenty velocity types, one per sublevel, all between 0 and 4, the range the timing helpers
	 * below handle case by case.
	 */
	public static int[] Map_Monkey_Velocity = { 0, 1, 2, 3, 3, 2, 2, 2, 2, 3, 
												3, 3, 3, 3, 4, 3, 3, 3, 3, 4 };

	
	// Status offset x, y.
	public static final int[] Animation_Position =  new int[] { 248, 19 };
	
	// background music
	public static boolean enableBackgroundMusic = false;
	
	// game name	
	public static String GAME_NAME = "toughmonkey";
	
	/**
	 * Copied from GAME_NAME once, when the class is initialised. GAME_NAME is not final, so
	 * changing it later does not change this value; PropInformationTable reads Const.GAME_NAME
	 * directly.
	 */
	public static final String NAME_PREFERENCES = Const.GAME_NAME;
	
	public static float LOADING_TIME_FOR_SUBLEVEL = 200f;
	
	public static float LOADING_TIME_FOR_LEVEL = 200f;
	
	// DEBUG
	public static final boolean DEBUG_MODE = false;
		
	// Channel version
	public static final String CHANNEL_VERSION = "02";
	
	//HUD
	public static final boolean ENABLE_HUD = false;
	
	/**
	 * Builds a new scene on each call: SubLevelScene for SUBLEVEL_OPTION and LevelScene for
	 * LEVEL_OPTION. Any other state returns null, which the caller must handle.
	 */
	public static F2FScene createCustomozedScene(F2FGameActivity mContext) {
		if(mContext.mState == F2FGameActivity.Status.SUBLEVEL_OPTION) {
			return new SubLevelScene(mContext);
		} else if(mContext.mState == F2FGameActivity.Status.LEVEL_OPTION) {
			return new LevelScene(mContext);
		} else {
			return null;
		}
	}

	/**
	 * Time shrinks by 0.04 per velocity step: 0 gives 0.44, 2 gives 0.36 and 4 gives 0.28. Type 1
	 * and any unlisted value, such as 5, keep the default 0.4.
	 */
	public static float getThrowFruitTime(int pVelocityType) {
		float time = 0.4f;
		switch (pVelocityType) {
		case 0:
			time = 0.44f;
			break;
		case 2:
			time = 0.36f;			
			break;
		case 3:
			time = 0.32f;
			break;
		case 4:
			time = 0.28f;
			break;
		}	
		return time;
	}
	
	
	/**
	 * Starts at 0.2 for type 0 or any unlisted value and drops 0.02 per step, giving 0.12 at type
	 * 4.
	 */
	public static float getRandomModifierTime(int pVelocityType) {
		float time = 0.2f;
		switch (pVelocityType) {
		case 1:
			time = 0.18f;
			break;
		case 2:
			time = 0.16f;			
			break;
		case 3:
			time = 0.14f;			
			break;
		case 4:
			time = 0.12f;
			break;
		}	
		return time;
	}
	
	/**
	 * Starts at 230 for type 0 and drops 20 per step, giving 150 at type 4; any unlisted type gets
	 * 200.
	 */
	public static long getRandomAnimationTime(int pVelocityType) {
		
		long time = 200L;
		switch (pVelocityType) {
		case 0:
			time = 230L;
			break;
		case 1:
			time = 210L;			
			break;
		case 2:
			time = 190L;			
			break;
		case 3:
			time = 170L;			
			break;
		case 4:
			time = 150L;
			break;
		}
		return time;
	}
	
	/**
	 * Base time drops 150 per step from 1000 at type 0 to 400 at type 4, and the modifier is added
	 * unchanged. For example, type 2 with modifier 120 gives 820. Unlisted types keep the initial
	 * value, which equals the type-0 result.
	 */
	public static long getRandomTime(int pVelocityType, long pRandomTimeModifier) {		
		long time = 1000L + pRandomTimeModifier;
		switch (pVelocityType) {
		case 0:
			time = 1000L + pRandomTimeModifier;
			break;
		case 1:
			time = 850L + pRandomTimeModifier;
			break;
		case 2:
			time = 700L + pRandomTimeModifier;			
			break;
		case 3:
			time = 550L + pRandomTimeModifier;			
			break;
		case 4:
			time = 400L + pRandomTimeModifier;
			break;
		}
		return time;
	}	

	
	/**
	 * Passes through to the activity's resource holder; each load should be paired with the
	 * matching unload.
	 */
	public static void loadSublevelTextures(F2FGameActivity mContext) {
		mContext.mResource.loadSublevelTextures();
	}
	
	public static void unloadSublevelTextures(F2FGameActivity mContext) {
		mContext.mResource.unloadSublevelTextures();
	}
	
	public static void loadLevelTextures(F2FGameActivity mContext) {
		mContext.mResource.loadLevelTextures();
	}
	
	public static void unloadLevelTextures(F2FGameActivity mContext) {
		mContext.mResource.unloadLevelTextures();
	}
	
	/**
	 * The four colour holders store alpha and RGB as floats from 0 to 1, and all of them can be
	 * changed at runtime.
	 */
	public static class GrayColor
	{
		public static float alpha = 0.8f;
		public static float red   = 0.648f;
		public static float green = 0.648f;
		public static float blue  = 0.648f;
	}
	
	public static class RectBlankColor
	{
		public static float alpha = 0.6f;
		public static float red   = 1.0f;
		public static float green = 1.0f;
		public static float blue  = 1.0f;
	}
	
	public static class RectDarkColor
	{
		public static float alpha = 1.0f;
		/**
		 * 0.9059, 0.6588 and 0.2824 are 231, 168 and 72 out of 255.
		 */
		public static float red   = 0.9059f;
		public static float green = 0.6588f;
		public static float blue  = 0.2824f;
	}
	
	public static class DarkBlueColor
	{
		public static float alpha = 1.0f;
		public static float red   = 0.09804f;
		public static float green = 0.6274f;
		public static float blue  = 0.80784f;
	}
	
	
	/**
	 * Compile-time constant; its value 5 equals the length of mFastModeEnable and the row count of
	 * Map_Layer_Settings.
	 */
	public static final int LEVEL_FOR_MODE_COUNT = 5;
	
	public static final String Version = "1.0.102";
	
	public static final int WORD_LESS_WIDTH = 50;
	
	public static final long VIBRATE_DURATION = 100L;
	
	public static final boolean ONCE_LOAD_ALL_RESOURES = false;
	
	public static final boolean SCREEN_LANDSCAPE = true;
	
	public static final int REMAIN_TIME = 10;		
	
	/**
	 * Integer mode ids 0, 1 and 2; GAME_MODEID above is a separate field.
	 */
	public static class GAME_MODE
	{
		public static final int TILEDMAP = 0;
		public static final int NORMAL	 = 1;
		public static final int HANDBOOK = 2;
	}
	
}
