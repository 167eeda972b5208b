/*
 * Loads, caches and frees the game's AndEngine textures, fonts, sounds, music and one bitmap, and
 * looks each one up by an integer key taken from the nested enums. A texture loader builds a
 * Texture atlas, cuts regions out of asset images at fixed pixel offsets, stores the regions in
 * one of several HashMaps and hands the atlas to the engine's texture manager. The matching
 * unloader frees each atlas through one of its stored regions and then removes the keys.
 * Screen-specific loaders and unloaders read the activity's game info (level and sublevel indexes)
 * and Const scene fields to decide what to handle. Common assets load once behind a readiness
 * flag, the start methods run loaders on new background threads, and the playback helpers skip any
 * sound or music whose load failed.
 */
package com.nordelio.games.res;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseFont;
import com.nordelio.games.common.base.BaseFontFactory;
import com.nordelio.games.common.base.BaseStrokeFont;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXTiledMap;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * One instance is tied to one engine and one activity, and every texture it creates is queued on
 * that engine's texture manager, so unloading has to go through the same engine.
 */
public class Resource {
	/**
	 * These start indexes are two apart, and 0, 2, 4 and 6 all fall inside the 8 tiles (4 columns
	 * by 2 rows) that loadGameTextures cuts for the DOG sheet.
	 */
	public int DOG_SMALL_START_INDEX = 0;
	public int DOG_MIDDLE_START_INDEX = 2;
	public int DOG_LARGE_START_INDEX = 4;
	public int DOG_HOUND_START_INDEX = 6;
	/**
	 * These starts, 0, 1 and 2, fall inside the 4 tiles (2 columns by 2 rows) of the SHIELD sheet
	 * that loadGameTextures cuts.
	 */
	public int SHIELD_BAMBOO_START_INDEX = 0;
	public int SHIELD_WOOD_START_INDEX = 1;
	public int SHIELD_IRON_START_INDEX = 2;

	public int FRUIT_BANANA_START_INDEX = 0;
	public int FRUIT_WATERMELON_START_INDEX = 4;
	public int FRUIT_COCONUT_START_INDEX = 8;
	public int FRUIT_PINEAPPLE_START_INDEX = 12;
	
	/**
	 * Each map is keyed by the mKey of an enum constant. put replaces any entry with the same key,
	 * so keys must be unique within a map even across enums. msTiledTextureRegions holds TILEDTURE
	 * keys together with TEXTURE keys 207, 209, 210, 212, 213, 214 and 410, and none of these
	 * collide.
	 */
	private HashMap<Integer,TextureRegion> msTextureRegions = new HashMap<Integer,TextureRegion>();
	private HashMap<Integer,TextureRegion[]> msArrayTextureRegions = new HashMap<Integer,TextureRegion[]>();
	private HashMap<Integer,TiledTextureRegion> msTiledTextureRegions = new HashMap<Integer,TiledTextureRegion>();
	private HashMap<Integer,TiledTextureRegion[]> msArrayTiledTextureRegions = new HashMap<Integer,TiledTextureRegion[]>();
	private HashMap<Integer,Music> msMusic = new HashMap<Integer,Music>();
	private HashMap<Integer,Sound> msSound = new HashMap<Integer,Sound>();
	private HashMap<Integer,BaseFont> msFont = new HashMap<Integer,BaseFont>();
	private HashMap<Integer,BaseStrokeFont> msStrokeFont = new HashMap<Integer,BaseStrokeFont>();
	private HashMap<Integer,Bitmap> msBitmap = new HashMap<Integer,Bitmap>();
	private HashMap<Integer, Drawable> msDrawable = new HashMap<Integer, Drawable>();
	private HashMap<Integer,TMXTiledMap> msTmxTiledMap = new HashMap<Integer,TMXTiledMap>();
	
	/**
	 * Serves as the Android Context for asset reads and also as the source of the current level
	 * and sublevel indexes through getMGameInfo.
	 */
	public F2FGameActivity _context;
	public Engine _engine;
	
	/**
	 * Each flag becomes true only after its load method returns. Code on another thread can poll
	 * these flags to learn when a background load has finished.
	 */
	public boolean loadMainMenuResourceReady = false;
	public boolean loadGameResourceReady = false;
	public boolean loadGameStorageReady = false;
	public boolean loadCommonResourceReady = false;
	
	/**
	 * Starts false, so startLoadCommonResource, startLoadMainMenuResource and
	 * startLoadGameResource do nothing until it is set to true.
	 */
	public boolean enableReleaseResource = false;
	
	/**
	 * Only stores its arguments. Nothing loads until a load or start method runs, and those
	 * methods use the engine's texture, font, sound and music managers.
	 */
	public Resource(Engine pEngine, F2FGameActivity context){
		_engine = pEngine;
		_context = context;
	}
	
	/**
	 * The flag is set after the menu textures have been queued on the texture manager.
	 * unloadMenuTextures does not reset it.
	 */
	public void loadMainMenuResource(){
		loadMenuTextures();
		loadMainMenuResourceReady = true;
	}
	
	/**
	 * loadGameTextures reads the current level and scene, so game info and Const.mCurrentModeScene
	 * must be set before this call.
	 */
	public void loadGameResource(){
		loadGameTextures();
		loadGameResourceReady = true;
	}
	
	/**
	 * Runs the common loaders once. loadFont, loadBitMap, loadSound and loadMusic catch their own
	 * exceptions, so a failure inside them still lets the flag become true with some keys missing.
	 * An exception from loadButtons leaves the flag false, and a later call tries again.
	 */
	public void loadCommonResource(){
		if(!loadCommonResourceReady){
			loadFont();
			loadStrokeFont();
			loadBitMap();
			loadButtons();
			loadSound();
			loadMusic();
			loadCommonResourceReady = true;
		}
	}
	
	/**
	 * One 512x256 atlas holds the left/right button sheet at its origin, cut into 5 columns by 4
	 * rows, which gives 20 tiles.
	 */
	public void loadButtons(){
		Texture mTextureButton = new Texture(512, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		msTiledTextureRegions.put(TILEDTURE.BUTTON_LEFT.mKey, TextureRegionFactory.createTiledFromAsset(mTextureButton, this._context, TILEDTURE.BUTTON_LEFT.mValue, 0, 0, 5, 4));
		this._engine.getTextureManager().loadTexture(mTextureButton);
	}
	
	/**
	 * Always spawns a new thread and returns at once. Callers learn that the load is done through
	 * loadCommonResourceReady, not through a return value.
	 */
	public void startLoad(){
		new Thread(new Runnable(){
			public void run(){
				loadCommonResource();
			}
		}).start();
	}
	
	/**
	 * When enableReleaseResource is false, this returns without loading anything, not even on the
	 * calling thread.
	 */
	public void startLoadCommonResource(){
		if(enableReleaseResource){
			new Thread(new Runnable(){
				public void run(){
					loadCommonResource();
				}
			}).start();
		}
	}
	
	/**
	 * On the worker thread the game resources are released before the menu is loaded, in that
	 * order, and loadMainMenuResourceReady turns true at the end.
	 */
	public void startLoadMainMenuResource(){
		if(enableReleaseResource){
			new Thread(new Runnable(){
				public void run(){
					releaseGameResource();
					loadMainMenuResource();
				}
			}).start();
		}
	}
	
	/**
	 * Releases both the menu and game sets before loading the game set, then loadGameResourceReady
	 * turns true once loadGameTextures returns.
	 */
	public void startLoadGameResource(){
		if(enableReleaseResource){
			new Thread(new Runnable(){
				public void run(){
					releaseMainMenuResource();
					releaseGameResource();
					loadGameResource();
				}
			}).start();
		}
	}
	
	public void releaseLogoResource(){
	}
	public void releaseMainMenuResource(){
	}
	
	public void releaseGameResource(){
	}
	
	/**
	 * Drops only the map references held here; textures already handed to the engine stay with its
	 * texture manager. After this call, any getter, loader or unloader dereferences a null map and
	 * throws NullPointerException, so the instance must not be used again.
	 */
	public void releaseResource(){
		this.msTextureRegions = null;
		this.msArrayTextureRegions = null;
		this.msTiledTextureRegions = null;
		this.msArrayTiledTextureRegions = null;
		this.msMusic = null;
		this.msSound = null;
		this.msFont = null;
		this.msStrokeFont = null;
		this.msBitmap = null;
		this.msDrawable = null;
		this.msTmxTiledMap = null;
	}
//	********** Get  ful Resource Begin ********
	public enum STROKEFONT {
		MAINMENU_TITLE(0),DIALOG_TITLE(1),
		DIALOG_TIP(2),DIALOG_CONTENT(3),
		GAME_POINT_FONT(4);
		public final int mKey;
		STROKEFONT(int pKey){
			this.mKey = pKey;
		}
	}
	/**
	 * Each getter returns the value stored under the key, or null when the key was never loaded,
	 * has been removed by an unloader, or its load failed.
	 */
	public BaseFont getBaseFontByKey(int pKey){
		return msFont.get(pKey);
	}
	
	/**
	 * Returns null for any key that has no entry in msStrokeFont.
	 */
	public BaseStrokeFont getStrokeFontByKey(int pKey){
		return msStrokeFont.get(pKey);
	}
	
	public TextureRegion getTextureRegionByKey(int pKey){
		return msTextureRegions.get(pKey);
	}
	
	public TiledTextureRegion getTiledTextureRegionByKey(int pKey){
		return msTiledTextureRegions.get(pKey);
	}
	
	/**
	 * Returns the stored array itself; for example, the MONKEY array has five sheets, indexed 0 to
	 * 4, and the FRUIT_CUT array has four.
	 */
	public TiledTextureRegion[] getArrayTiledTextureRegionByKey(int pKey){
		return msArrayTiledTextureRegions.get(pKey);
	}
	
	/**
	 * FRUIT and FRUIT_BREAKING arrays hold four regions, indexed 0 to 3 for asset numbers 1 to 4;
	 * GAME_BG holds one region per background layer.
	 */
	public TextureRegion[] getArrayTextureRegionByKey(int pKey){
		return msArrayTextureRegions.get(pKey);
	}
	
	public Bitmap getBitmapByKey(int pKey){
		return msBitmap.get(pKey);
	}
	
	public Drawable getDrawableByKey(int pKey){
		return msDrawable.get(pKey);
	}
	
	public Sound getSoundByKey(int pKey){
		return msSound.get(pKey);
	}
	
	public Music getMusicByKey(int pKey){
		return msMusic.get(pKey);
	}
	
	public TMXTiledMap getTmxTiledMapByKey(int pKey){
		return msTmxTiledMap.get(pKey);
	}
//	********** Get  ful Resource End ********
//	********** Unload Resource Begin ********
	public void unloadMenuTextures(){
		// Clears the active buffer object manager before any texture is unloaded. The regions are
		// read from the map before their keys are removed, because get after remove would return
		// null and getTexture would throw. System.gc then requests a collection of the freed
		// objects.
		BufferObjectManager.getActiveInstance().clear();
		_engine.getTextureManager().unloadTexture(msTextureRegions.get(TEXTURE.MENU_BLANK.mKey).getTexture());
		_engine.getTextureManager().unloadTexture(msTextureRegions.get(TEXTURE.MAINMENU_BG.mKey).getTexture());
		msTextureRegions.remove(TEXTURE.MAINMENU_BG.mKey);
		msTextureRegions.remove(TEXTURE.MENU_BLANK.mKey);
		System.gc();
	}
	
	/**
	 * Uses two atlases, a 1024x512 one for the main menu background and a 256x128 one for the
	 * blank menu image, both queued in one loadTextures call.
	 */
	public void loadMenuTextures(){
		Texture mTextureBg = new Texture(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		msTextureRegions.put(TEXTURE.MAINMENU_BG.mKey,TextureRegionFactory.createFromAsset(mTextureBg, this._context, TEXTURE.MAINMENU_BG.mValue, 0, 0));
		
		Texture mTextureTitle = new Texture(256, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		msTextureRegions.put(TEXTURE.MENU_BLANK.mKey,TextureRegionFactory.createFromAsset(mTextureTitle, this._context, TEXTURE.MENU_BLANK.mValue, 0, 0));
		
		this._engine.getTextureManager().loadTextures(mTextureBg,mTextureTitle);
	}
	
	/**
	 * Frees everything loadGameTextures created, except the shop set, which unloadShop handles.
	 * Most atlases hold several regions, so unloading the atlas of one region frees the others on
	 * it too; the later remove calls then drop all of their keys.
	 */
	public void unloadGameTextures(){
		BufferObjectManager.getActiveInstance().clear();
		int level = this._context.getMGameInfo().getMLevelIndex();
		int subLevel = this._context.getMGameInfo().getMInsideIndex();
		int index;
		// In level 0 the scene comes from the sublevel, five sublevels per scene: for example,
		// sublevel 7 gives 7/5 + 1 = 2.
		if(level == 0){
			index = subLevel/5 + 1;
		}
		else{
			// Outside level 0 the scene to free is read from Const.mFastModeScene, and that field
			// then takes the value of Const.mCurrentModeScene, so the next unload uses the scene
			// that is current at this moment.
			index = Const.mFastModeScene;
			Const.mFastModeScene = Const.mCurrentModeScene;
		}
		// The loop bound is the layer count of the chosen scene. The null check skips unloading
		// when no background array is stored, but the index into a stored array must stay within
		// its length.
		for(int i=0;i<Const.Map_Layer_Settings[index].length;i++){
			if(this.msArrayTextureRegions.get(TEXTURE.GAME_BG.mKey) != null){
				this._engine.getTextureManager().unloadTexture(this.msArrayTextureRegions.get(TEXTURE.GAME_BG.mKey)[i].getTexture());
			}
		}
		// Only scene 4 has the extra animated background atlas that loadBackGround creates, so
		// only then is it unloaded and its key removed.
		if(index == 4){
			this._engine.getTextureManager().unloadTexture(this.msTiledTextureRegions.get(TILEDTURE.GAME_BG_ANIMATION.mKey).getTexture());
			this.msTiledTextureRegions.remove(TILEDTURE.GAME_BG_ANIMATION.mKey);
		}
//		清空公用的文字
		this._engine.getTextureManager().unloadTexture(this.msTextureRegions.get(TEXTURE.MENU_SCORE.mKey).getTexture());
//		清空猴子
		for(int i=0;i<5;i++){
			// Each of the five monkey sheets sits on its own atlas, so all five atlases are
			// unloaded one by one.
			this._engine.getTextureManager().unloadTexture(this.msArrayTiledTextureRegions.get(TILEDTURE.MONKEY.mKey)[i].getTexture());
		}
//		清空沉竹杆
		this._engine.getTextureManager().unloadTexture(this.msTiledTextureRegions.get(TILEDTURE.SINKER.mKey).getTexture());
		this._engine.getTextureManager().unloadTexture(this.msTiledTextureRegions.get(TILEDTURE.SINKER_ANIMATION.mKey).getTexture());
		
		// The energy atlas also holds GAME_ENERGY_WATER and GAME_ENERGY_BOTTLE.
		this._engine.getTextureManager().unloadTexture(this.msTextureRegions.get(TEXTURE.GAME_ENERGY.mKey).getTexture());
		
		//清空游戏对话框的公共的背景图
		this._engine.getTextureManager().unloadTexture(this.msTextureRegions.get(TEXTURE.DIALOG_SUCCESS.mKey).getTexture());
		// Mirrors the level == 1 branch of loadGameTextures: the fail dialog and achievement frame
		// atlases exist only for other levels. The fail atlas carries DIALOG_GOLD, and the frame
		// atlas carries FRAME_LOSE and FRAME_PROCESS.
		if(level != 1){
			this._engine.getTextureManager().unloadTexture(this.msTextureRegions.get(TEXTURE.ACHIEVEMENT_FRAME.mKey).getTexture());
			this._engine.getTextureManager().unloadTexture(this.msTextureRegions.get(TEXTURE.DIALOG_FAIL.mKey).getTexture());
		}
		this._engine.getTextureManager().unloadTexture(this.msTextureRegions.get(TEXTURE.ELECTRIC_SCOPE.mKey).getTexture());
		// GAME_PROP has its own 256x256 atlas.
		this._engine.getTextureManager().unloadTexture(this.msTiledTextureRegions.get(TILEDTURE.GAME_PROP.mKey).getTexture());
		
//		清空狗
		this._engine.getTextureManager().unloadTexture(this.msTiledTextureRegions.get(TILEDTURE.DOG.mKey).getTexture());
//		清空圈圈
		this._engine.getTextureManager().unloadTexture(this.msTiledTextureRegions.get(TILEDTURE.SHIELD.mKey).getTexture());
//		清空水果
		this.unloadFruit();
		
		// HashMap.remove on an absent key does nothing, so keys that exist only for some levels,
		// such as MENU_TIME or DIALOG_FAIL, can be listed without a level check.
		this.msTiledTextureRegions.remove(TILEDTURE.GAME_DOG_FIGHT.mKey);
		this.msArrayTextureRegions.remove(TEXTURE.GAME_BG.mKey);
		this.msArrayTiledTextureRegions.remove(TILEDTURE.MONKEY.mKey);
		this.msTiledTextureRegions.remove(TILEDTURE.SINKER_ANIMATION.mKey);
		this.msTextureRegions.remove(TEXTURE.MENU_SCORE.mKey);
		this.msTextureRegions.remove(TEXTURE.MENU_TIME.mKey);
		this.msTextureRegions.remove(TEXTURE.ACHIEVEMENT_FRAME.mKey);
		this.msTextureRegions.remove(TEXTURE.FRAME_LOSE.mKey);
		this.msTextureRegions.remove(TEXTURE.FRAME_PROCESS.mKey);
		this.msTextureRegions.remove(TEXTURE.ELECTRIC_SCOPE.mKey);
		this.msTiledTextureRegions.remove(TILEDTURE.DOG.mKey);
		this.msTiledTextureRegions.remove(TILEDTURE.SINKER.mKey);
		this.msTiledTextureRegions.remove(TILEDTURE.SHIELD.mKey);
		this.msTiledTextureRegions.remove(TILEDTURE.GAME_ENERGY_ANIMATION.mKey);
		this.msTiledTextureRegions.remove(TILEDTURE.GAME_PROP.mKey);
		
		this.msTextureRegions.remove(TEXTURE.GAME_ENERGY.mKey);
		this.msTextureRegions.remove(TEXTURE.GAME_ENERGY_WATER.mKey);
		this.msTextureRegions.remove(TEXTURE.GAME_ENERGY_BOTTLE.mKey);
		this.msTextureRegions.remove(TEXTURE.DIALOG_SUCCESS.mKey);
		this.msTextureRegions.remove(TEXTURE.DIALOG_FAIL.mKey);
		this.msTextureRegions.remove(TEXTURE.DIALOG_GOLD.mKey);
		this.msTextureRegions.remove(TEXTURE.GAME_BONUS.mKey);
		System.gc();
	}
	
	/**
	 * All regions of each fruit array share one atlas, so unloading the texture of element 0 frees
	 * the whole atlas. The three arrays must still be present, or get returns null and the index
	 * access throws.
	 */
	public void unloadFruit(){
		this._engine.getTextureManager().unloadTexture(this.msArrayTextureRegions.get(TEXTURE.FRUIT.mKey)[0].getTexture());
		this._engine.getTextureManager().unloadTexture(this.msArrayTextureRegions.get(TEXTURE.FRUIT_BREAKING.mKey)[0].getTexture());
		// FRUIT_POINT was cut from the breaking atlas, so unloading that atlas on the line above
		// frees its pixels too.
		this._engine.getTextureManager().unloadTexture(this.msArrayTiledTextureRegions.get(TILEDTURE.FRUIT_CUT.mKey)[0].getTexture());
		this.msArrayTextureRegions.remove(TEXTURE.FRUIT.mKey);
		this.msArrayTextureRegions.remove(TEXTURE.FRUIT_BREAKING.mKey);
		this.msArrayTiledTextureRegions.remove(TILEDTURE.FRUIT_CUT.mKey);
	}
//	********** UnloadResource End ********
//	*********** Load Graphics Resource Begin ***********
	public void loadFruit(){
		// One 256x256 atlas holds the four whole fruits at (0,0), (64,0), (0,128) and (128,128).
		// String.format fills the number into the path template, so the first one is read from
		// textures/gameentity/fruit/1.png.
		Texture mTextureFruit = new Texture(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		TextureRegion mTR_Fruit[] = new TextureRegion[4];
		mTR_Fruit[0] = TextureRegionFactory.createFromAsset(mTextureFruit, this._context, String.format(TEXTURE.FRUIT.mValue, 1), 0, 0);
		mTR_Fruit[1] = TextureRegionFactory.createFromAsset(mTextureFruit, this._context, String.format(TEXTURE.FRUIT.mValue, 2), 64, 0);
		mTR_Fruit[2] = TextureRegionFactory.createFromAsset(mTextureFruit, this._context, String.format(TEXTURE.FRUIT.mValue, 3), 0, 128);
		mTR_Fruit[3] = TextureRegionFactory.createFromAsset(mTextureFruit, this._context, String.format(TEXTURE.FRUIT.mValue, 4), 128, 128);
		this.msArrayTextureRegions.put(TEXTURE.FRUIT.mKey, mTR_Fruit);
		
		// The 1024x512 cut atlas holds four sheets: 5x2 tiles at (0,0), 5x4 at (512,0), 7x2 at
		// (0,100) and 6x2 at (0,240). These are 10, 20, 14 and 12 frames for fruits 1 to 4.
		Texture mTextureFruitCut = new Texture(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		TiledTextureRegion[] mTR_Cut = new TiledTextureRegion[4];
		mTR_Cut[0] = TextureRegionFactory.createTiledFromAsset(mTextureFruitCut, this._context, String.format(TILEDTURE.FRUIT_CUT.mValue, 1), 0, 0, 5, 2);
		mTR_Cut[1] = TextureRegionFactory.createTiledFromAsset(mTextureFruitCut, this._context, String.format(TILEDTURE.FRUIT_CUT.mValue, 2), 512, 0, 5, 4);
		mTR_Cut[2] = TextureRegionFactory.createTiledFromAsset(mTextureFruitCut, this._context, String.format(TILEDTURE.FRUIT_CUT.mValue, 3), 0, 100, 7, 2);
		mTR_Cut[3] = TextureRegionFactory.createTiledFromAsset(mTextureFruitCut, this._context, String.format(TILEDTURE.FRUIT_CUT.mValue, 4), 0, 240, 6, 2);
		this.msArrayTiledTextureRegions.put(TILEDTURE.FRUIT_CUT.mKey,mTR_Cut);
		
		// These two atlases are queued before the breaking atlas is built, and the breaking atlas
		// is queued on its own after FRUIT_POINT is placed on it.
		this._engine.getTextureManager().loadTextures(mTextureFruit,mTextureFruitCut);
		
		// The breaking images sit in a 2-by-2 grid at 256-pixel steps, which leaves x from 512 on
		// free for the point sheet.
		Texture mTextureBreaking = new Texture(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		TextureRegion mTR_Breaking[] = new TextureRegion[4];
		mTR_Breaking[0] = TextureRegionFactory.createFromAsset(mTextureBreaking, this._context, String.format(TEXTURE.FRUIT_BREAKING.mValue, 1), 0, 0);
		mTR_Breaking[1] = TextureRegionFactory.createFromAsset(mTextureBreaking, this._context, String.format(TEXTURE.FRUIT_BREAKING.mValue, 2), 256, 0);
		mTR_Breaking[2] = TextureRegionFactory.createFromAsset(mTextureBreaking, this._context, String.format(TEXTURE.FRUIT_BREAKING.mValue, 3), 0, 256);
		mTR_Breaking[3] = TextureRegionFactory.createFromAsset(mTextureBreaking, this._context, String.format(TEXTURE.FRUIT_BREAKING.mValue, 4), 256, 256);
		this.msArrayTextureRegions.put(TEXTURE.FRUIT_BREAKING.mKey, mTR_Breaking);
		
		// The point sheet starts at (512,0) of the breaking atlas and is cut into 4 columns by 3
		// rows, 12 tiles in all.
		this.msTiledTextureRegions.put(TILEDTURE.FRUIT_POINT.mKey, TextureRegionFactory.createTiledFromAsset(mTextureBreaking, this._context, TILEDTURE.FRUIT_POINT.mValue, 512,0,4,3));
		
		this._engine.getTextureManager().loadTexture(mTextureBreaking);
	}
	
//	********** Load Monkey Resource ***********
	public void loadMonkey(){
		// Each sheet gets its own atlas and is queued on the texture manager right after it is
		// cut. The frame counts are 8x2 = 16, 5x3 = 15, 3x2 = 6, 5x2 = 10 and 4x1 = 4.
		Texture mTextureMonkeys[] = new Texture[5];
		TiledTextureRegion mTRMonkeys[] = new TiledTextureRegion[5];
		mTextureMonkeys[0] = new Texture(1024, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mTRMonkeys[0] = TextureRegionFactory.createTiledFromAsset(mTextureMonkeys[0], this._context, String.format(TILEDTURE.MONKEY.mValue, 1), 0, 0, 8, 2);
		this._engine.getTextureManager().loadTexture(mTextureMonkeys[0]);
		
		mTextureMonkeys[1] = new Texture(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mTRMonkeys[1] = TextureRegionFactory.createTiledFromAsset(mTextureMonkeys[1], this._context, String.format(TILEDTURE.MONKEY.mValue, 2), 0, 0, 5, 3);
		this._engine.getTextureManager().loadTexture(mTextureMonkeys[1]);
		
		mTextureMonkeys[2] = new Texture(512, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mTRMonkeys[2] = TextureRegionFactory.createTiledFromAsset(mTextureMonkeys[2], this._context, String.format(TILEDTURE.MONKEY.mValue, 3), 0, 0, 3, 2);
		this._engine.getTextureManager().loadTexture(mTextureMonkeys[2]);
		
		mTextureMonkeys[3] = new Texture(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mTRMonkeys[3] = TextureRegionFactory.createTiledFromAsset(mTextureMonkeys[3], this._context, String.format(TILEDTURE.MONKEY.mValue, 4), 0, 0, 5, 2);
		this._engine.getTextureManager().loadTexture(mTextureMonkeys[3]);
		
		mTextureMonkeys[4] = new Texture(512, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mTRMonkeys[4] = TextureRegionFactory.createTiledFromAsset(mTextureMonkeys[4], this._context, String.format(TILEDTURE.MONKEY.mValue, 5), 0, 0, 4, 1);
		this._engine.getTextureManager().loadTexture(mTextureMonkeys[4]);
		
		// The array is stored only after all five atlases are queued, and unloadGameTextures
		// relies on its fixed length of five.
		this.msArrayTiledTextureRegions.put(TILEDTURE.MONKEY.mKey, mTRMonkeys);
	}
	
	public void unloadShop(){
		// The level is read again here, so it must still match the level that was current when
		// loadShop ran.
		int level = _context.getMGameInfo().getMLevelIndex();
		// Introduction pages are loaded only when the level index is 0, so only then are there
		// introduction textures to unload, one per page.
		if(level == 0){
			this._engine.getTextureManager().unloadTexture(this.msArrayTextureRegions.get(TEXTURE.SHOP_BG_INTRODUCTION.mKey)[0].getTexture());
			this._engine.getTextureManager().unloadTexture(this.msArrayTextureRegions.get(TEXTURE.SHOP_BG_INTRODUCTION.mKey)[1].getTexture());
		}
		// The 1024x1024 background atlas also holds the shop background, hook, star, lock count,
		// both frame images, the selection card, the shop button and the next button, so this one
		// unload frees all of them.
		_engine.getTextureManager().unloadTexture(msTextureRegions.get(TEXTURE.SHOP_BG_CAPTION.mKey).getTexture());
		// Both mark sheets, the text frame and the buy animation share this texture.
		_engine.getTextureManager().unloadTexture(msTiledTextureRegions.get(TEXTURE.SHOP_MARK_LARGE.mKey).getTexture());
		_engine.getTextureManager().unloadTexture(msTiledTextureRegions.get(TEXTURE.SHOP_HAND.mKey).getTexture());
		// The daughter atlas also holds SHOP_DIALOG at x 295.
		this._engine.getTextureManager().unloadTexture(this.msTextureRegions.get(TEXTURE.SHOP_DAUGHTER.mKey).getTexture());
		_engine.getTextureManager().unloadTexture(msTextureRegions.get(TEXTURE.SHOP_FRAME_UPDATE.mKey).getTexture());
		
		// Keys are removed only after every unload above has read its region, because the unloads
		// rely on get returning the stored region.
		this.msTextureRegions.remove(TEXTURE.SHOP_FRAME_UPDATE.mKey);
		this.msArrayTextureRegions.remove(TEXTURE.SHOP_BG_INTRODUCTION.mKey);
		this.msTextureRegions.remove(TEXTURE.SHOP_BG_CAPTION.mKey);
		this.msTextureRegions.remove(TEXTURE.SHOP_BG_SHOP.mKey);
		this.msTextureRegions.remove(TEXTURE.SHOP_HOOK.mKey);
		this.msTiledTextureRegions.remove(TEXTURE.SHOP_STAR.mKey);
		this.msTiledTextureRegions.remove(TEXTURE.SHOP_LOCK_COUNT.mKey);
		this.msTextureRegions.remove(TEXTURE.SHOP_FRAM_SINKER.mKey);
		this.msTextureRegions.remove(TEXTURE.SHOP_FRAM_ADVANCED.mKey);
		this.msTextureRegions.remove(TEXTURE.SHOP_SELECTED.mKey);
		this.msTiledTextureRegions.remove(TILEDTURE.SHOP_BUTTON.mKey);
		this.msTextureRegions.remove(TEXTURE.SHOP_BUTTON_NEXT.mKey);
		this.msTiledTextureRegions.remove(TEXTURE.SHOP_MARK_LARGE.mKey);
		this.msTextureRegions.remove(TEXTURE.SHOP_FRAME_TEXT.mKey);
		this.msTiledTextureRegions.remove(TEXTURE.SHOP_MARK_SMALL.mKey);
		this.msTiledTextureRegions.remove(TEXTURE.SHOP_ANIMATION_BUY.mKey);
		this.msTiledTextureRegions.remove(TEXTURE.SHOP_HAND.mKey);
		this.msTextureRegions.remove(TEXTURE.SHOP_DAUGHTER.mKey);
		this.msTextureRegions.remove(TEXTURE.SHOP_DIALOG.mKey);
	}
	
	private void loadShop(){
		// Introduction pages are built only in level 0, two pages in all, and each page has its
		// own 1024x512 atlas.
		int level = _context.getMGameInfo().getMLevelIndex();
		
		TextureRegion[] introduction;
		
		if(level == 0){
			introduction = new TextureRegion[2];
			for(int i=0;i<2;i++){
				Texture mTextureIntroduction = new Texture(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
				// i + 1 fills the template, so the pages are read from introduction1.png and
				// introduction2.png.
				introduction[i] = TextureRegionFactory.createFromAsset(mTextureIntroduction, _context, String.format(TEXTURE.SHOP_BG_INTRODUCTION.mValue, i+1), 0, 0);
				this._engine.getTextureManager().loadTexture(mTextureIntroduction);
			}
			this.msArrayTextureRegions.put(TEXTURE.SHOP_BG_INTRODUCTION.mKey, introduction);
		}
		
		// Layout of this 1024x1024 atlas: the caption is at (0,0) and the shop background at
		// (0,481). A right-hand column at x 801 holds the hook (y 0), the sinker frame (65), the
		// advanced frame (148), the selection card (231), the 1x2 button (316) and the next button
		// (435). The star and the lock count sit at x 866 and 916 on row 0, each cut 2 by 1.
		Texture mTextureBg = new Texture(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		msTextureRegions.put(TEXTURE.SHOP_BG_CAPTION.mKey,TextureRegionFactory.createFromAsset(mTextureBg, this._context, TEXTURE.SHOP_BG_CAPTION.mValue, 0, 0));
		msTextureRegions.put(TEXTURE.SHOP_BG_SHOP.mKey,TextureRegionFactory.createFromAsset(mTextureBg, _context, TEXTURE.SHOP_BG_SHOP.mValue, 0, 481));
		msTextureRegions.put(TEXTURE.SHOP_HOOK.mKey,TextureRegionFactory.createFromAsset(mTextureBg, _context, TEXTURE.SHOP_HOOK.mValue, 801, 0));
		msTiledTextureRegions.put(TEXTURE.SHOP_STAR.mKey,TextureRegionFactory.createTiledFromAsset(mTextureBg, _context, TEXTURE.SHOP_STAR.mValue, 866, 0, 2, 1));
		msTiledTextureRegions.put(TEXTURE.SHOP_LOCK_COUNT.mKey, TextureRegionFactory.createTiledFromAsset(mTextureBg, _context, TEXTURE.SHOP_LOCK_COUNT.mValue, 916, 0, 2, 1));
		msTextureRegions.put(TEXTURE.SHOP_FRAM_SINKER.mKey,TextureRegionFactory.createFromAsset(mTextureBg, _context, TEXTURE.SHOP_FRAM_SINKER.mValue, 801, 65));
		msTextureRegions.put(TEXTURE.SHOP_FRAM_ADVANCED.mKey,TextureRegionFactory.createFromAsset(mTextureBg, _context, TEXTURE.SHOP_FRAM_ADVANCED.mValue, 801, 148));
		msTextureRegions.put(TEXTURE.SHOP_SELECTED.mKey,TextureRegionFactory.createFromAsset(mTextureBg, _context, TEXTURE.SHOP_SELECTED.mValue, 801, 231));
		msTiledTextureRegions.put(TILEDTURE.SHOP_BUTTON.mKey, TextureRegionFactory.createTiledFromAsset(mTextureBg, _context, TILEDTURE.SHOP_BUTTON.mValue, 801, 316, 1, 2));
		msTextureRegions.put(TEXTURE.SHOP_BUTTON_NEXT.mKey, TextureRegionFactory.createFromAsset(mTextureBg, _context, TEXTURE.SHOP_BUTTON_NEXT.mValue, 801, 435));
		
		// The mark atlas holds the large marks (4x3 tiles) at (0,0), the text frame at (0,694),
		// the small marks (4x3) at (482,694) and the 3-frame buy animation at (0,877).
		Texture mTextureMark = new Texture(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		msTiledTextureRegions.put(TEXTURE.SHOP_MARK_LARGE.mKey,TextureRegionFactory.createTiledFromAsset(mTextureMark, _context, TEXTURE.SHOP_MARK_LARGE.mValue, 0, 0, 4, 3));
		msTextureRegions.put(TEXTURE.SHOP_FRAME_TEXT.mKey,TextureRegionFactory.createFromAsset(mTextureMark, _context, TEXTURE.SHOP_FRAME_TEXT.mValue, 0, 694));
		msTiledTextureRegions.put(TEXTURE.SHOP_MARK_SMALL.mKey,TextureRegionFactory.createTiledFromAsset(mTextureMark, _context, TEXTURE.SHOP_MARK_SMALL.mValue, 482, 694, 4, 3));
		
		msTiledTextureRegions.put(TEXTURE.SHOP_ANIMATION_BUY.mKey,TextureRegionFactory.createTiledFromAsset(mTextureMark, _context, TEXTURE.SHOP_ANIMATION_BUY.mValue,0,877,3,1));
		
		Texture mTextureHand = new Texture(512, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// The hand sheet fills a 512x1024 atlas as a single column of five frames.
		msTiledTextureRegions.put(TEXTURE.SHOP_HAND.mKey, TextureRegionFactory.createTiledFromAsset(mTextureHand, _context, TEXTURE.SHOP_HAND.mValue, 0, 0, 1, 5));
		
		Texture mTextureCaption = new Texture(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.msTextureRegions.put(TEXTURE.SHOP_DAUGHTER.mKey,TextureRegionFactory.createFromAsset(mTextureCaption, this._context, TEXTURE.SHOP_DAUGHTER.mValue, 0, 0));
		this.msTextureRegions.put(TEXTURE.SHOP_DIALOG.mKey,TextureRegionFactory.createFromAsset(mTextureCaption, this._context, TEXTURE.SHOP_DIALOG.mValue, 295, 0));
		
		Texture mTextureUpdate = new Texture(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.msTextureRegions.put(TEXTURE.SHOP_FRAME_UPDATE.mKey,TextureRegionFactory.createFromAsset(mTextureUpdate, this._context, TEXTURE.SHOP_FRAME_UPDATE.mValue, 0, 0));
		
		// All five shop atlases are queued in one call, after every region has been cut from them.
		this._engine.getTextureManager().loadTextures(mTextureBg,mTextureMark,mTextureHand,mTextureCaption,mTextureUpdate);
	}
	
	private void loadBackGround(){
		// The scene index is derived as in unloadGameTextures for level 0, but outside level 0 it
		// is read from Const.mCurrentModeScene.
		int level = this._context.getMGameInfo().getMLevelIndex();
		int subLevel = this._context.getMGameInfo().getMInsideIndex();
		int index;
		if(level == 0){
			index = subLevel/5 + 1;
		}
		else{
			index = Const.mCurrentModeScene;
		}
		// Each layer of the scene gets its own 1024x512 atlas, and the array lengths equal the
		// layer count in Const.Map_Layer_Settings for that scene.
		Texture mTextureBg[] = new Texture[Const.Map_Layer_Settings[index].length];
		TextureRegion mTR_BG[] = new TextureRegion[Const.Map_Layer_Settings[index].length]; 
		for(int i=0;i<Const.Map_Layer_Settings[index].length;i++){
			mTextureBg[i] = new Texture(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			// Both numbers fill the template: scene 2, layer 0 reads textures/gameentity/2/0.png.
			// Layers count from 0.
			mTR_BG[i] = TextureRegionFactory.createFromAsset(mTextureBg[i], this._context, String.format(TEXTURE.GAME_BG.mValue, index,i), 0, 0);
			this._engine.getTextureManager().loadTexture(mTextureBg[i]);
		}
		this.msArrayTextureRegions.put(TEXTURE.GAME_BG.mKey, mTR_BG);
		
		if(index == 4){
			// Scene 4 alone gets a 1024x256 animation atlas with default texture options, cut into
			// 3 frames in a row, read from textures/gameentity/4/animation.png.
			Texture mTextureBgAnimation = new Texture(1024, 256, TextureOptions.DEFAULT);
			this.msTiledTextureRegions.put(TILEDTURE.GAME_BG_ANIMATION.mKey, TextureRegionFactory.createTiledFromAsset(mTextureBgAnimation, this._context, String.format(TILEDTURE.GAME_BG_ANIMATION.mValue, index), 0, 0, 3, 1));
			this._engine.getTextureManager().loadTexture(mTextureBgAnimation);
		}
	}
	
	public void loadLevelTextures(){
		// The background and the two shade layers each fill their own 1024x512 atlas at the
		// origin.
		Texture mTextureBg = new Texture(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.msTextureRegions.put(TEXTURE.LEVEL_BG.mKey, TextureRegionFactory.createFromAsset(mTextureBg, this._context, TEXTURE.LEVEL_BG.mValue, 0, 0));
		
		Texture mTextureShade1 = new Texture(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.msTextureRegions.put(TEXTURE.LEVEL_SHADE1.mKey, TextureRegionFactory.createFromAsset(mTextureShade1, this._context, TEXTURE.LEVEL_SHADE1.mValue, 0, 0));
		
		Texture mTextureShade2 = new Texture(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.msTextureRegions.put(TEXTURE.LEVEL_SHADE2.mKey, TextureRegionFactory.createFromAsset(mTextureShade2, this._context, TEXTURE.LEVEL_SHADE2.mValue, 0, 0));
		
		// The 1024x1024 leaf atlas holds the 3x2 leaf sheet at (0,0) and the three mode images on
		// row y 571, at x 0, 411 and 695.
		Texture mTextureLeaf = new Texture(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		msTiledTextureRegions.put(TEXTURE.LEVEL_LEAF.mKey,TextureRegionFactory.createTiledFromAsset(mTextureLeaf, _context, TEXTURE.LEVEL_LEAF.mValue, 0, 0, 3, 2));
		msTextureRegions.put(TEXTURE.LEVEL_MODE1.mKey, TextureRegionFactory.createFromAsset(mTextureLeaf, _context, TEXTURE.LEVEL_MODE1.mValue, 0, 571));
		msTextureRegions.put(TEXTURE.LEVEL_MODE2.mKey, TextureRegionFactory.createFromAsset(mTextureLeaf, _context, TEXTURE.LEVEL_MODE2.mValue, 411, 571));
		msTextureRegions.put(TEXTURE.LEVEL_MODE3.mKey, TextureRegionFactory.createFromAsset(mTextureLeaf, _context, TEXTURE.LEVEL_MODE3.mValue, 695, 571));
		
		this._engine.getTextureManager().loadTextures(mTextureBg,mTextureShade1,mTextureShade2,mTextureLeaf);
	}
	
	public void unloadLevelTextures(){
		// The buffer objects are cleared before the textures go. Four atlases are unloaded; the
		// mode images live on the leaf atlas, so they need only their keys removed.
		BufferObjectManager.getActiveInstance().clear();
		_engine.getTextureManager().unloadTexture(msTextureRegions.get(TEXTURE.LEVEL_BG.mKey).getTexture());
		_engine.getTextureManager().unloadTexture(msTextureRegions.get(TEXTURE.LEVEL_SHADE1.mKey).getTexture());
		_engine.getTextureManager().unloadTexture(msTextureRegions.get(TEXTURE.LEVEL_SHADE2.mKey).getTexture());
		_engine.getTextureManager().unloadTexture(msTiledTextureRegions.get(TEXTURE.LEVEL_LEAF.mKey).getTexture());
		
		msTextureRegions.remove(TEXTURE.LEVEL_BG.mKey);
		msTextureRegions.remove(TEXTURE.LEVEL_SHADE1.mKey);
		msTextureRegions.remove(TEXTURE.LEVEL_SHADE2.mKey);
		msTiledTextureRegions.remove(TEXTURE.LEVEL_LEAF.mKey);
		msTextureRegions.remove(TEXTURE.LEVEL_MODE1.mKey);
		msTextureRegions.remove(TEXTURE.LEVEL_MODE2.mKey);
		msTextureRegions.remove(TEXTURE.LEVEL_MODE3.mKey);
	}
	
	public void loadSublevelTextures(){
		// Only levels 0 and 2 load anything here; any other level returns with the maps unchanged.
		int level = this._context.getMGameInfo().getMLevelIndex();
		if(level == 0){
			Texture mTextureSublevel = new Texture(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			msTextureRegions.put(TEXTURE.SUBLEVEL_BG.mKey,TextureRegionFactory.createFromAsset(mTextureSublevel, this._context, TEXTURE.SUBLEVEL_BG.mValue, 0, 0));
			msTextureRegions.put(TEXTURE.SUBLEVEL_ENABLE.mKey,TextureRegionFactory.createFromAsset(mTextureSublevel, this._context, TEXTURE.SUBLEVEL_ENABLE.mValue, 801, 0));
			
			TextureRegion[] lock = new TextureRegion[2];
			for(int i=0;i<2;i++){
				// The two lock images sit side by side on row 0, at x 846 for i = 0 and 896 for i
				// = 1.
				lock[i] = TextureRegionFactory.createFromAsset(mTextureSublevel, this._context, String.format(TEXTURE.SUBLEVEL_LOCK.mValue, i+1), i*50+846, 0);
			}
			this.msArrayTextureRegions.put(TEXTURE.SUBLEVEL_LOCK.mKey, lock);
			
			TextureRegion[] head = new TextureRegion[4];
			for(int i=0;i<4;i++){
				// The four heads stack in column x 801, at y 50, 125, 200 and 275 (i*75 + 50).
				head[i] = TextureRegionFactory.createFromAsset(mTextureSublevel, this._context, String.format(TEXTURE.SUBLEVEL_HEAD.mValue, i+1), 801, i*75+50);
			}
			this.msArrayTextureRegions.put(TEXTURE.SUBLEVEL_HEAD.mKey, head);
			
			// loadGameTextures stores a different region under the same MENU_SCORE key, so
			// whichever put runs last wins. unloadSublevelTextures removes whatever region is
			// stored under that key at the time.
			msTextureRegions.put(TEXTURE.MENU_SCORE.mKey, TextureRegionFactory.createFromAsset(mTextureSublevel, this._context, TEXTURE.MENU_SCORE.mValue, 801, 400));
			
			msTextureRegions.put(TEXTURE.SUBLEVEL_JACK.mKey, TextureRegionFactory.createFromAsset(mTextureSublevel, this._context, TEXTURE.SUBLEVEL_JACK.mValue, 900, 50));
			
			// The whole sublevel set shares this one 1024x512 atlas, so a single loadTextures call
			// queues it.
			this._engine.getTextureManager().loadTextures(mTextureSublevel);
		}
		else if(level == 2){
			// In level 2 the handbook background and its caption background each get their own
			// 1024x512 atlas.
			Texture mTextureHandBook = new Texture(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			this.msTextureRegions.put(TEXTURE.HANDBOOK_BG.mKey,TextureRegionFactory.createFromAsset(mTextureHandBook, this._context, TEXTURE.HANDBOOK_BG.mValue, 0, 0));
			
			Texture mTextureCaption = new Texture(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			this.msTextureRegions.put(TEXTURE.HANDBOOK_CAPTION_BG.mKey,TextureRegionFactory.createFromAsset(mTextureCaption, this._context, TEXTURE.HANDBOOK_CAPTION_BG.mValue, 0, 0));
			
			Texture mTextureFruit = new Texture(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			this.msTiledTextureRegions.put(TILEDTURE.HANDBOOK_CAPTION_FRUIT.mKey,TextureRegionFactory.createTiledFromAsset(mTextureFruit, this._context, TILEDTURE.HANDBOOK_CAPTION_FRUIT.mValue, 0, 0, 2, 2));
			
			// The figure atlas holds the 3x2 figure sheet at (0,0) and four 2-frame sheets along y
			// 729, at x 0, 235, 462 and 677.
			Texture mTextureFigure = new Texture(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			this.msTiledTextureRegions.put(TILEDTURE.HANDBOOK_CAPTION_FIGURE.mKey,TextureRegionFactory.createTiledFromAsset(mTextureFigure, this._context, TILEDTURE.HANDBOOK_CAPTION_FIGURE.mValue, 0, 0, 3, 2));
			this.msTiledTextureRegions.put(TILEDTURE.HANDBOOK_ILLUSTRATION.mKey,TextureRegionFactory.createTiledFromAsset(mTextureFigure, this._context, TILEDTURE.HANDBOOK_ILLUSTRATION.mValue, 0, 729, 2, 1));
			this.msTiledTextureRegions.put(TILEDTURE.HANDBOOK_ACHIEVEMENT.mKey,TextureRegionFactory.createTiledFromAsset(mTextureFigure, this._context, TILEDTURE.HANDBOOK_ACHIEVEMENT.mValue, 235, 729, 2, 1));
			this.msTiledTextureRegions.put(TILEDTURE.HANDBOOK_RANKINGLIST.mKey,TextureRegionFactory.createTiledFromAsset(mTextureFigure, this._context, TILEDTURE.HANDBOOK_RANKINGLIST.mValue, 462, 729, 2, 1));
			this.msTiledTextureRegions.put(TILEDTURE.HANDBOOK_ACHIEVEMENT_BUTTON.mKey,TextureRegionFactory.createTiledFromAsset(mTextureFigure, this._context, TILEDTURE.HANDBOOK_ACHIEVEMENT_BUTTON.mValue, 677, 729, 2, 1));
			
			Texture mTextureCard = new Texture(512, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			// The enabled and disabled achievement cards share a 512x256 atlas, with the disabled
			// card placed at y 101.
			this.msTextureRegions.put(TEXTURE.HANDBOOK_ACHIEVEMENT_CARD_ENABLE.mKey,TextureRegionFactory.createFromAsset(mTextureCard, this._context, TEXTURE.HANDBOOK_ACHIEVEMENT_CARD_ENABLE.mValue, 0, 0));
			this.msTextureRegions.put(TEXTURE.HANDBOOK_ACHIEVEMENT_CARD_DISABLE.mKey,TextureRegionFactory.createFromAsset(mTextureCard, this._context, TEXTURE.HANDBOOK_ACHIEVEMENT_CARD_DISABLE.mValue, 0,101));
			
			Texture mTextureIcon = new Texture(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			this.msTiledTextureRegions.put(TILEDTURE.HANDBOOK_ICON.mKey,TextureRegionFactory.createTiledFromAsset(mTextureIcon, this._context, TILEDTURE.HANDBOOK_ICON.mValue, 0, 0, 3, 3));
			
			// All six handbook atlases are queued together, in a different order from their
			// creation; only the set matters.
			this._engine.getTextureManager().loadTextures(mTextureHandBook,mTextureCaption,mTextureFruit,mTextureFigure,mTextureIcon,mTextureCard);
		}
	}
	
	public void unloadSublevelTextures(){
		// The level is read again, so it must equal the level that was current at
		// loadSublevelTextures. Otherwise the wrong branch, or no branch, runs, and a get on a key
		// that was never stored returns null and throws.
		BufferObjectManager.getActiveInstance().clear();
		int level = this._context.getMGameInfo().getMLevelIndex();
		if(level == 0){
			// This one unload frees the background together with the enable, lock, head, score and
			// jack regions that share its atlas.
			_engine.getTextureManager().unloadTexture(msTextureRegions.get(TEXTURE.SUBLEVEL_BG.mKey).getTexture());
			msTextureRegions.remove(TEXTURE.SUBLEVEL_BG.mKey);
			msTextureRegions.remove(TEXTURE.SUBLEVEL_ENABLE.mKey);
			msArrayTextureRegions.remove(TEXTURE.SUBLEVEL_LOCK.mKey);
			this.msArrayTextureRegions.remove(TEXTURE.SUBLEVEL_HEAD.mKey);
			msTextureRegions.remove(TEXTURE.SUBLEVEL_JACK.mKey);
			msTextureRegions.remove(TEXTURE.MENU_SCORE.mKey);
		}
		else if(level == 2){
			_engine.getTextureManager().unloadTexture(msTextureRegions.get(TEXTURE.HANDBOOK_BG.mKey).getTexture());
			msTextureRegions.remove(TEXTURE.HANDBOOK_BG.mKey);
			
			_engine.getTextureManager().unloadTexture(msTextureRegions.get(TEXTURE.HANDBOOK_CAPTION_BG.mKey).getTexture());
			msTextureRegions.remove(TEXTURE.HANDBOOK_CAPTION_BG.mKey);
			
			_engine.getTextureManager().unloadTexture(msTiledTextureRegions.get(TILEDTURE.HANDBOOK_CAPTION_FRUIT.mKey).getTexture());
			msTiledTextureRegions.remove(TILEDTURE.HANDBOOK_CAPTION_FRUIT.mKey);
			
			// The figure atlas also carries the illustration, achievement, ranking list and button
			// sheets, so removing their keys is enough for them.
			_engine.getTextureManager().unloadTexture(msTiledTextureRegions.get(TILEDTURE.HANDBOOK_CAPTION_FIGURE.mKey).getTexture());
			// The card atlas holds both cards, so only the enabled card's texture is unloaded.
			_engine.getTextureManager().unloadTexture(msTextureRegions.get(TEXTURE.HANDBOOK_ACHIEVEMENT_CARD_ENABLE.mKey).getTexture());
			msTiledTextureRegions.remove(TILEDTURE.HANDBOOK_CAPTION_FIGURE.mKey);
			msTiledTextureRegions.remove(TILEDTURE.HANDBOOK_ACHIEVEMENT.mKey);
			msTiledTextureRegions.remove(TILEDTURE.HANDBOOK_ILLUSTRATION.mKey);
			msTiledTextureRegions.remove(TILEDTURE.HANDBOOK_RANKINGLIST.mKey);
			msTiledTextureRegions.remove(TILEDTURE.HANDBOOK_ACHIEVEMENT_BUTTON.mKey);
			
			msTextureRegions.remove(TEXTURE.HANDBOOK_ACHIEVEMENT_CARD_ENABLE.mKey);
			msTextureRegions.remove(TEXTURE.HANDBOOK_ACHIEVEMENT_CARD_DISABLE.mKey);
			
			_engine.getTextureManager().unloadTexture(msTiledTextureRegions.get(TILEDTURE.HANDBOOK_ICON.mKey).getTexture());
			msTiledTextureRegions.remove(TILEDTURE.HANDBOOK_ICON.mKey);
		}
		System.gc();
	}
	
	/**
	 * Builds the full in-game set: monkeys, the background layers of the current scene, fruit, the
	 * shop, and then the atlases below. The level and scene must already be set, because
	 * loadBackGround, loadShop and the dialog branch below read them.
	 */
	public void loadGameTextures(){
		//猴子
		this.loadMonkey();
		this.loadBackGround();
		this.loadFruit();
		this.loadShop();
		//游戏中不变的公用的特效.
		
		Texture mTextureSinkerAnimation = new Texture(1024, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.msTiledTextureRegions.put(TILEDTURE.SINKER_ANIMATION.mKey, 
				TextureRegionFactory.createTiledFromAsset(mTextureSinkerAnimation, this._context, TILEDTURE.SINKER_ANIMATION.mValue, 0,0, 6, 1));
		
		// The 512x128 HUD atlas holds the score image at x 0. In level 1 it also gets the time
		// image at x 256.
		Texture mTextureHud = new Texture(512, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.msTextureRegions.put(TEXTURE.MENU_SCORE.mKey, TextureRegionFactory.createFromAsset(mTextureHud, this._context, TEXTURE.MENU_SCORE.mValue, 0, 0));
	
		//Bonus的文字
		Texture mTextureDialogSuccess = new Texture(1024, 512, TextureOptions.DEFAULT);
		this.msTextureRegions.put(TEXTURE.DIALOG_SUCCESS.mKey, TextureRegionFactory.createFromAsset(mTextureDialogSuccess, this._context, TEXTURE.DIALOG_SUCCESS.mValue, 0, 0));
		msTextureRegions.put(TEXTURE.GAME_BONUS.mKey, TextureRegionFactory.createFromAsset(mTextureDialogSuccess, this._context, TEXTURE.GAME_BONUS.mValue, 700, 0));
		//游戏中的成就
		int level = this._context.getMGameInfo().getMLevelIndex();
		// In level 1 only the time image is added; the fail dialog and frame atlases are skipped,
		// which is why unloadGameTextures unloads them only for other levels.
		if(level == 1){
			this.msTextureRegions.put(TEXTURE.MENU_TIME.mKey, TextureRegionFactory.createFromAsset(mTextureHud, this._context, TEXTURE.MENU_TIME.mValue, 256, 0));
		}
		else{
			//游戏中失败对话框
			
			Texture mTextureDialogFail = new Texture(1024, 512, TextureOptions.DEFAULT);
			// The fail atlas holds the fail dialog at (0,0) and the gold dialog at x 688; it is
			// queued at once, together with the frame atlas.
			this.msTextureRegions.put(TEXTURE.DIALOG_FAIL.mKey, TextureRegionFactory.createFromAsset(mTextureDialogFail, this._context, TEXTURE.DIALOG_FAIL.mValue, 0, 0));
			msTextureRegions.put(TEXTURE.DIALOG_GOLD.mKey, TextureRegionFactory.createFromAsset(mTextureDialogFail, this._context, TEXTURE.DIALOG_GOLD.mValue, 688, 0));
			
			Texture mTextureFrame = new Texture(512, 512, TextureOptions.DEFAULT);
			// The frame atlas holds the achievement frame at (0,0), with the lose image at (0,212)
			// and the progress image at (123,212).
			this.msTextureRegions.put(TEXTURE.ACHIEVEMENT_FRAME.mKey, TextureRegionFactory.createFromAsset(mTextureFrame, this._context, TEXTURE.ACHIEVEMENT_FRAME.mValue, 0, 0));
			this.msTextureRegions.put(TEXTURE.FRAME_LOSE.mKey, TextureRegionFactory.createFromAsset(mTextureFrame, this._context, TEXTURE.FRAME_LOSE.mValue, 0, 212));
			this.msTextureRegions.put(TEXTURE.FRAME_PROCESS.mKey, TextureRegionFactory.createFromAsset(mTextureFrame, this._context, TEXTURE.FRAME_PROCESS.mValue, 123, 212));
			_engine.getTextureManager().loadTextures(mTextureDialogFail,mTextureFrame);
		}
		
		//电击效果
		Texture mTextureElectricScope = new Texture(512, 512, TextureOptions.DEFAULT);
		this.msTextureRegions.put(TEXTURE.ELECTRIC_SCOPE.mKey, TextureRegionFactory.createFromAsset(mTextureElectricScope, this._context, TEXTURE.ELECTRIC_SCOPE.mValue, 0, 0));
		
		Texture mTextureProp = new Texture(1024, 256, TextureOptions.DEFAULT);
		// The prop atlas holds the 4x2 dog sheet at (0,0) and the 2-frame dog fight sheet at x
		// 693.
		this.msTiledTextureRegions.put(TILEDTURE.DOG.mKey, TextureRegionFactory.createTiledFromAsset(mTextureProp, this._context, TILEDTURE.DOG.mValue, 0, 0, 4, 2));
		this.msTiledTextureRegions.put(TILEDTURE.GAME_DOG_FIGHT.mKey, TextureRegionFactory.createTiledFromAsset(mTextureProp, this._context, TILEDTURE.GAME_DOG_FIGHT.mValue, 693, 0, 2, 1));
		
		Texture mTextureShield = new Texture(512, 512, TextureOptions.DEFAULT);
		this.msTiledTextureRegions.put(TILEDTURE.SHIELD.mKey, TextureRegionFactory.createTiledFromAsset(mTextureShield, this._context, TILEDTURE.SHIELD.mValue, 0, 0, 2, 2));
		
		Texture mGamePropTexture = new Texture(256,256,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.msTiledTextureRegions.put(TILEDTURE.GAME_PROP.mKey, TextureRegionFactory.createTiledFromAsset(mGamePropTexture, this._context, TILEDTURE.GAME_PROP.mValue, 0,0,4,3));
		
		// These four atlases are queued here; the success dialog, sinker animation, HUD, sinker
		// and energy atlases wait for the final call below.
		this._engine.getTextureManager().loadTextures(mTextureProp,mGamePropTexture,mTextureShield,mTextureElectricScope);
		
		Texture mTextureSinker = new Texture(1024, 256, TextureOptions.DEFAULT);
		//沉竹杆
		this.msTiledTextureRegions.put(TILEDTURE.SINKER.mKey, TextureRegionFactory.createTiledFromAsset(mTextureSinker, this._context, TILEDTURE.SINKER.mValue, 0, 0, 5, 2));
		
		this.msTiledTextureRegions.put(TILEDTURE.GAME_ENERGY_ANIMATION.mKey, TextureRegionFactory.createTiledFromAsset(mTextureSinker, this._context, TILEDTURE.GAME_ENERGY_ANIMATION.mValue, 451,0,3,1));
		
		Texture mTextureEnergy = new Texture(256, 128, TextureOptions.DEFAULT);
		// The energy atlas holds the energy image at (0,0), the water image at (0,45) and the
		// bottle image at (196,0).
		this.msTextureRegions.put(TEXTURE.GAME_ENERGY.mKey, TextureRegionFactory.createFromAsset(mTextureEnergy, this._context, TEXTURE.GAME_ENERGY.mValue, 0, 0));
		msTextureRegions.put(TEXTURE.GAME_ENERGY_WATER.mKey, TextureRegionFactory.createFromAsset(mTextureEnergy, this._context, TEXTURE.GAME_ENERGY_WATER.mValue, 0, 45));
		msTextureRegions.put(TEXTURE.GAME_ENERGY_BOTTLE.mKey, TextureRegionFactory.createFromAsset(mTextureEnergy, this._context, TEXTURE.GAME_ENERGY_BOTTLE.mValue, 196, 0));
		
		// The HUD atlas is queued only here, after the optional time region has been cut from it.
		this._engine.getTextureManager().loadTextures(mTextureDialogSuccess,mTextureSinkerAnimation,mTextureHud,mTextureSinker,mTextureEnergy);
	}
	
//	*********** LoadGraphicsResource End ***********
//	*********** LoadMusicResource Begin *************
	public enum MUSICTURE{
		/**
		 * The key selects the msMusic entry, and the value is the asset path that loadMusic passes
		 * to MusicFactory.
		 */
		BACKGROUD_MUSIC(0,"audio/music/backmusic.mp3");
		public final int mKey;
		public final String mValue;
		MUSICTURE(int pKey,String pValue){
			this.mKey = pKey;
			this.mValue = pValue;
		}
	}
	/**
	 * When creation throws, the exception is logged and no entry is stored, so playMusic and
	 * pauseMusic find null and do nothing.
	 */
	public void loadMusic(){
		try{
			msMusic.put(MUSICTURE.BACKGROUD_MUSIC.mKey, MusicFactory.createMusicFromAsset(this._engine.getMusicManager(), _context,MUSICTURE.BACKGROUD_MUSIC.mValue));
			// Looping is switched on at load; pauseMusic switches it off, and playMusic switches
			// it on again before playing.
			msMusic.get(MUSICTURE.BACKGROUD_MUSIC.mKey).setLooping(true);
		}
		catch(Exception e){
			Log.e("Resource",e.toString());
		}
	}
//	********* LoadMusicResource End **************
//	********* LoadSoundResource Begin *******************
	public enum SOUNDTURE{
		/**
		 * The keys are 5 and 7 to 26 with no duplicates, since each one becomes its own msSound
		 * key. SOUND_LIMITED_TIME (13) is never loaded by loadSound, so it has no entry.
		 */
		SOUND_BEAT(5,"audio/sound/beat.mp3"),SOUND_PASSLEVEL(7,"audio/sound/passlevel.mp3"),
		SOUND_NOPASS(8,"audio/sound/nopass.mp3"),
		SOUND_PROHIBIT(9,"audio/sound/prohibit.mp3"),
		SOUND_PLAY(10,"audio/sound/play.mp3"),
		SOUND_SINKER(11,"audio/sound/sinker.mp3"),
		SOUND_BEAT1(12,"audio/sound/beat1.mp3"),
		SOUND_LIMITED_TIME(13,"audio/sound/time.mp3"),
		SOUND_LAUGH(14,"audio/sound/laugh.mp3"),
		SOUND_SELECTED(15,"audio/sound/selected.mp3"),
		SOUND_START(16,"audio/sound/open.mp3"),
		SOUND_SHOCK(17,"audio/sound/shock.mp3"),
		SOUND_BEAT_UNCLE(18,"audio/sound/beat_uncle.mp3"),
		SOUND_UPGRADE(19,"audio/sound/upgrade.mp3"),
		SOUND_CUT_FRUIT(20,"audio/sound/cutfruit.mp3"),
		SOUND_BEAT2(21,"audio/sound/beat2.mp3"),
		SOUND_BEAT3(22,"audio/sound/beat3.mp3"),
		SOUND_CRASH_SHIELD(23,"audio/sound/crash_shield.mp3"),
		SOUND_CRASH_SCREEN(24,"audio/sound/crash_screen.mp3"),
		SOUND_ACHIEVEMENT(25,"audio/sound/achievement.mp3"),
		SOUND_LEVEL_CLICK(26,"audio/sound/levelclick.mp3");
		public final int mKey;
		public final String mValue;
		SOUNDTURE(int pKey, String pValue){
			mKey = pKey;
			mValue = pValue;
		}
	}
	/**
	 * One try block covers all twenty loads. If one throws, the sounds before it stay stored,
	 * those after it are never created, and playSound and pauseSound skip the missing ones.
	 */
	public void loadSound(){
		try{
			msSound.put(SOUNDTURE.SOUND_NOPASS.mKey,SoundFactory.createSoundFromAsset(this._engine.getSoundManager(), _context, SOUNDTURE.SOUND_NOPASS.mValue));
			msSound.put(SOUNDTURE.SOUND_PASSLEVEL.mKey, SoundFactory.createSoundFromAsset(this._engine.getSoundManager(), _context, SOUNDTURE.SOUND_PASSLEVEL.mValue));
			msSound.put(SOUNDTURE.SOUND_BEAT.mKey, SoundFactory.createSoundFromAsset(this._engine.getSoundManager(), _context, SOUNDTURE.SOUND_BEAT.mValue));
			msSound.put(SOUNDTURE.SOUND_BEAT1.mKey, SoundFactory.createSoundFromAsset(this._engine.getSoundManager(), _context, SOUNDTURE.SOUND_BEAT1.mValue));
			msSound.put(SOUNDTURE.SOUND_BEAT2.mKey, SoundFactory.createSoundFromAsset(this._engine.getSoundManager(), _context, SOUNDTURE.SOUND_BEAT2.mValue));
			msSound.put(SOUNDTURE.SOUND_BEAT3.mKey, SoundFactory.createSoundFromAsset(this._engine.getSoundManager(), _context, SOUNDTURE.SOUND_BEAT3.mValue));
			msSound.put(SOUNDTURE.SOUND_SELECTED.mKey, SoundFactory.createSoundFromAsset(this._engine.getSoundManager(), _context, SOUNDTURE.SOUND_SELECTED.mValue));
			msSound.put(SOUNDTURE.SOUND_START.mKey, SoundFactory.createSoundFromAsset(this._engine.getSoundManager(), _context, SOUNDTURE.SOUND_START.mValue));
			msSound.put(SOUNDTURE.SOUND_PROHIBIT.mKey, SoundFactory.createSoundFromAsset(this._engine.getSoundManager(), _context, SOUNDTURE.SOUND_PROHIBIT.mValue));
			msSound.put(SOUNDTURE.SOUND_PLAY.mKey, SoundFactory.createSoundFromAsset(this._engine.getSoundManager(), _context, SOUNDTURE.SOUND_PLAY.mValue));
			msSound.put(SOUNDTURE.SOUND_SINKER.mKey, SoundFactory.createSoundFromAsset(this._engine.getSoundManager(), _context, SOUNDTURE.SOUND_SINKER.mValue));
			msSound.put(SOUNDTURE.SOUND_LAUGH.mKey, SoundFactory.createSoundFromAsset(this._engine.getSoundManager(), _context, SOUNDTURE.SOUND_LAUGH.mValue));
			msSound.put(SOUNDTURE.SOUND_SHOCK.mKey, SoundFactory.createSoundFromAsset(this._engine.getSoundManager(), _context, SOUNDTURE.SOUND_SHOCK.mValue));
			msSound.put(SOUNDTURE.SOUND_BEAT_UNCLE.mKey, SoundFactory.createSoundFromAsset(this._engine.getSoundManager(), _context, SOUNDTURE.SOUND_BEAT_UNCLE.mValue));
			msSound.put(SOUNDTURE.SOUND_UPGRADE.mKey, SoundFactory.createSoundFromAsset(this._engine.getSoundManager(), _context, SOUNDTURE.SOUND_UPGRADE.mValue));
			msSound.put(SOUNDTURE.SOUND_CUT_FRUIT.mKey, SoundFactory.createSoundFromAsset(this._engine.getSoundManager(), _context, SOUNDTURE.SOUND_CUT_FRUIT.mValue));
			msSound.put(SOUNDTURE.SOUND_CRASH_SCREEN.mKey, SoundFactory.createSoundFromAsset(this._engine.getSoundManager(), _context, SOUNDTURE.SOUND_CRASH_SCREEN.mValue));
			msSound.put(SOUNDTURE.SOUND_CRASH_SHIELD.mKey, SoundFactory.createSoundFromAsset(this._engine.getSoundManager(), _context, SOUNDTURE.SOUND_CRASH_SHIELD.mValue));
			msSound.put(SOUNDTURE.SOUND_ACHIEVEMENT.mKey, SoundFactory.createSoundFromAsset(this._engine.getSoundManager(), _context, SOUNDTURE.SOUND_ACHIEVEMENT.mValue));
			msSound.put(SOUNDTURE.SOUND_LEVEL_CLICK.mKey, SoundFactory.createSoundFromAsset(this._engine.getSoundManager(), _context, SOUNDTURE.SOUND_LEVEL_CLICK.mValue));
		}
		catch(Exception e){
			Log.e("Resource",e.toString());
		}
	}
//	**********LoadSoundResource End **********************
	public enum TEXTURE{
		//MainMenu
		MAINMENU_BG(0,"textures/background/background.png"),
		//Game
		GAME_BG(1,"textures/gameentity/%d/%d.png"),FRUIT(4,"textures/gameentity/fruit/%d.png"),
		FRUIT_BREAKING(5,"textures/gameentity/fruit/breaking%d.png"),			
		GAME_ENERGY(6,"textures/gameentity/energy.png"),
		GAME_ENERGY_WATER(7,"textures/gameentity/water.png"),
		GAME_ENERGY_BOTTLE(8,"textures/gameentity/bottle.png"),
		
		//DialogBox
		MENU_BLANK(100,"textures/mainmenu/menu_blank.png"),
		MENU_TIME(101,"textures/mainmenu/remain.png"),MENU_SCORE(102,"textures/mainmenu/score.png"),
		
		HANDBOOK_ACHIEVEMENT_CARD_ENABLE(108,"textures/gameentity/handbook/achievement1.png"),
		HANDBOOK_ACHIEVEMENT_CARD_DISABLE(109,"textures/gameentity/handbook/achievement2.png"),
		
		ACHIEVEMENT_FRAME(110,"textures/gameentity/frame_achievement.png"),								//成就框
		FRAME_LOSE(111,"textures/gameentity/lose.png"),
		FRAME_PROCESS(112,"textures/gameentity/process.png"),															//进度图
		ELECTRIC_SCOPE(113,"textures/gameentity/scope_electric.png"),													//范围电击
		
		DIALOG_SUCCESS(114,"textures/gameentity/dialog_success.png"),
		DIALOG_FAIL(115,"textures/gameentity/dialog_fail.png"),
		GAME_BONUS(116,"textures/gameentity/bonus.png"),
		DIALOG_GOLD(117,"textures/gameentity/dialog_gold.png"),
		
		//shop
		SHOP_DAUGHTER(200,"textures/gameentity/shop/daughter.png"),						//女儿画像
		SHOP_DIALOG(201,"textures/gameentity/shop/dialog_frame.png"),					//对话图
		SHOP_BG_SHOP(202,"textures/gameentity/shop/shop_bg.png"),							//shop背景框				
		SHOP_FRAME_TEXT(203,"textures/gameentity/shop/frame_text.png"),
		
		SHOP_FRAM_SINKER(205,"textures/gameentity/shop/frame_sinker.png"),			//shop的具体描述框区
		SHOP_FRAM_ADVANCED(206,"textures/gameentity/shop/frame_advanced.png"),	//shop的具体描述框区
		SHOP_HAND(207,"textures/gameentity/shop/hand.png"),											//手
		SHOP_HOOK(208,"textures/gameentity/shop/hook.png"),
		SHOP_LOCK_COUNT(209,"textures/gameentity/shop/lock_count.png"),
		SHOP_ANIMATION_BUY(210,"textures/gameentity/shop/animation_buy.png"),
		SHOP_BG_INTRODUCTION(211,"textures/gameentity/shop/introduction/introduction%d.png"),		//序章背景
		SHOP_MARK_LARGE(212,"textures/gameentity/shop/mark_large.png"),
		SHOP_MARK_SMALL(213,"textures/gameentity/shop/mark_small.png"),
		SHOP_STAR(214,"textures/gameentity/shop/star.png"),
		SHOP_SELECTED(215,"textures/gameentity/shop/selected.png"),									//选择卡片
		SHOP_BG_CAPTION(216,"textures/gameentity/shop/caption_bg.png"),										//导航标题
		SHOP_BUTTON_NEXT(217,"textures/gameentity/shop/button_next.png"),									//next button
		SHOP_FRAME_UPDATE(218,"textures/gameentity/shop/frame_update.png"),
		
		//sublevel
		SUBLEVEL_BG(400,"CommonResource/background/sublevel/sublevelbg.png"),
		SUBLEVEL_ENABLE(401,"CommonResource/background/sublevel/enable.png"),
		SUBLEVEL_LOCK(402,"CommonResource/background/sublevel/lock%d.png"),
		SUBLEVEL_HEAD(403,"CommonResource/background/sublevel/monkey%d.png"),							//头
		HANDBOOK_BG(404,"textures/gameentity/handbook/handbook.png"),											//手册图
		HANDBOOK_CAPTION_BG(405,"textures/gameentity/handbook/caption.png"),
		SUBLEVEL_JACK(406,"CommonResource/background/sublevel/jack.png"),
		// level
		LEVEL_BG(407,"CommonResource/background/level/background.png"),				//level背景
		LEVEL_SHADE1(408,"CommonResource/background/level/shade1.png"),								//上层阴影
		LEVEL_SHADE2(409,"CommonResource/background/level/shade2.png"),
		LEVEL_LEAF(410,"CommonResource/background/level/leaf.png"),										//树叶
		LEVEL_MODE1(411,"CommonResource/background/level/mode1.png"),									//模式1
		LEVEL_MODE2(412,"CommonResource/background/level/mode2.png"),									//模式2
		LEVEL_MODE3(413,"CommonResource/background/level/mode3.png");									//模式3
		/**
		 * mKey picks the map slot. mValue is an asset path, and paths with %d are templates filled
		 * by String.format: GAME_BG with scene 2 and layer 0 gives textures/gameentity/2/0.png.
		 */
		public final int mKey;
		public final String mValue;
		TEXTURE(int key,String value){
			this.mKey = key;
			this.mValue = value;
		}
	}
	
	/**
	 * The keys only need to be unique within the map they go into. FRUIT_CUT shares key 4 with
	 * TEXTURE.FRUIT, but the two live in different array maps.
	 */
	public enum TILEDTURE{
		MONKEY(0,"textures/gameentity/monkey%d.png"),
		SINKER(1,"textures/gameentity/sinker.png"),
		SINKER_ANIMATION(2,"textures/gameentity/fight_animation.png"),
		DOG(3,"textures/gameentity/dog.png"),
		SHIELD(5,"textures/gameentity/shield.png"),
		ENERGY_WATER(6,"textures/gameentity/energywater.png"),
		GAME_PROP(10,"textures/gameentity/prop.png"),
		
		FRUIT_CUT(4,"textures/gameentity/fruit/cut%d.png"),
		FRUIT_POINT(8,"textures/gameentity/fruit/point.png"),
		GAME_BG_ANIMATION(104,"textures/gameentity/%d/animation.png"),
		GAME_ENERGY_ANIMATION(110,"textures/gameentity/energy_animation.png"),
		
		GAME_DOG_FIGHT(105,"textures/gameentity/dog_fight.png"),
		HANDBOOK_CAPTION_FIGURE(106,"textures/gameentity/handbook/figure.png"),
		HANDBOOK_ICON(107,"textures/gameentity/handbook/icon.png"),
		HANDBOOK_CAPTION_FRUIT(108,"textures/gameentity/handbook/fruit.png"),
		BUTTON_LEFT(109,"CommonResource/background/sublevel/left_right_group.png"),
		
		HANDBOOK_ILLUSTRATION(111,"textures/gameentity/handbook/illustration.png"),
		HANDBOOK_ACHIEVEMENT(112,"textures/gameentity/handbook/achievement.png"),
		HANDBOOK_RANKINGLIST(113,"textures/gameentity/handbook/rankinglist.png"),
		HANDBOOK_ACHIEVEMENT_BUTTON(114,"textures/gameentity/handbook/button.png"),
		
		SHOP_BUTTON(115,"textures/gameentity/shop/button.png");
		public final int mKey;
		public final String mValue;
		TILEDTURE(int key,String value){
			this.mKey = key;
			this.mValue = value;
		}
	}
	/**
	 * These keys index msFont; loadFont fills all three.
	 */
	public enum FONT {
		// Game
		 DIALOG_TITLE(1),
		DIALOG_CONTEXT(2),
		COMBO(3);
		public final int mKey;
		FONT(int pKey) {
			this.mKey = pKey;
		}
	}
	/**
	 * The path template takes two integers, for example 1 and 2 give config/tmx/tmxlevel1_2.tmx.
	 */
	public enum TILEDMAP{
		TILEDMAP(0,"config/tmx/tmxlevel%d_%d.tmx");
		public final int mKey;
		public final String mValue;
		TILEDMAP(int key,String value){
			this.mKey = key;
			this.mValue = value;
		}
	}
	public enum BITMAP{
		FACEBOOK(0,"CommonResource/buttons/facebook.png");
		public final int mKey;
		public final String mValue;
		BITMAP(int key,String value){
			this.mKey = key;
			this.mValue = value;
		}
	}
	
	/**
	 * The stream is decoded with BitmapFactory and closed after the decode. An IOException is
	 * logged and leaves no FACEBOOK entry.
	 */
	public void loadBitMap(){
		try{
			InputStream in = this._context.getAssets().open(BITMAP.FACEBOOK.mValue);
			this.msBitmap.put(BITMAP.FACEBOOK.mKey, BitmapFactory.decodeStream(in));
			in.close();
		} catch (IOException e) {
			Log.e("Resource", e.toString());
		}
	}
	
	/**
	 * Each font draws into its own 512x512 atlas. One try block covers all three, so an exception
	 * stops the later fonts and skips both load calls at the end.
	 */
	public void loadFont() {
		try{
			// The asset base path is set before any createFromAsset call, because the FontConst
			// names are read from the fonts folder.
			BaseFontFactory.setAssetBasePath("fonts/");
			Texture mFontTextureDialogTitle = new Texture(512,512,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			final BaseFont mFontTitle = BaseFontFactory.createFromAsset(mFontTextureDialogTitle, _context, FontConst.DIALOG_TITLE_FONT, 40, true, Color.YELLOW, CommonConst.RALE_SAMALL_VALUE);
			this.msFont.put(FONT.DIALOG_TITLE.mKey, mFontTitle);
			
			Texture mFontTextureContent = new Texture(512,512,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			final BaseFont mFontContent = BaseFontFactory.createFromAsset(mFontTextureContent, _context, FontConst.DIALOG_CONTENT_FONT, 30, true, Color.WHITE, CommonConst.RALE_SAMALL_VALUE);
			this.msFont.put(FONT.DIALOG_CONTEXT.mKey, mFontContent);
			
			
			Texture mFontTextureCombo = new Texture(512,512,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			final BaseFont mFontCombo = BaseFontFactory.createFromAsset(mFontTextureCombo, _context, FontConst.COMBO_FONT, 40, true, Color.WHITE, CommonConst.RALE_SAMALL_VALUE);
			this.msFont.put(FONT.COMBO.mKey, mFontCombo);
			
			// The atlases must be given to the texture manager and the fonts to the font manager;
			// these two calls do both for the three fonts at once.
			this._engine.getTextureManager().loadTextures(mFontTextureDialogTitle,mFontTextureContent,mFontTextureCombo);
			this._engine.getFontManager().loadFonts(mFontTitle,mFontContent,mFontCombo);
		} catch (Exception e) {
				Log.e("loadFont", e.toString());
		}
	}
	
	public void loadStrokeFont(){
	}
//	============= Music ==================== //
	public void playMusic(final MUSICTURE pMusicType){
		// Plays only when the music was loaded, is not already playing, and
		// Const.enableBackgroundMusic is true. Looping is turned on again because pauseMusic turns
		// it off.
		if(this.msMusic.get(pMusicType.mKey) != null && !this.msMusic.get(pMusicType.mKey).isPlaying()&&Const.enableBackgroundMusic){
			this.msMusic.get(pMusicType.mKey).setLooping(true);
			this.msMusic.get(pMusicType.mKey).play();
		}
	}
	
	/**
	 * Acts only on music that is playing. After pausing, it seeks to position 0, so the next
	 * playMusic starts the track from the beginning instead of resuming.
	 */
	public void pauseMusic(final MUSICTURE pMusicType){
		if(this.msMusic.get(pMusicType.mKey) != null && this.msMusic.get(pMusicType.mKey).isPlaying()){
			this.msMusic.get(pMusicType.mKey).setLooping(false);
			this.msMusic.get(pMusicType.mKey).pause();
			this.msMusic.get(pMusicType.mKey).seekTo(0);
		}
	}
	
//	============= Sound ==================== //
	public void playSound(final SOUNDTURE pSoundType){
		// A key whose load failed has no entry, so the call quietly does nothing.
		if(this.msSound.get(pSoundType.mKey) != null){
			this.msSound.get(pSoundType.mKey).play();
		}
	}
	
	/**
	 * Like playSound, this does nothing when the sound has no entry.
	 */
	public void pauseSound(final SOUNDTURE pSoundType){
		if(this.msSound.get(pSoundType.mKey) != null){
			this.msSound.get(pSoundType.mKey).pause();
		}
	}
	public static final class drawable {
		public final static int facebook_icon = 0x7f020003;
	}
	public static final class string{
		public final static int language = 0x7f04006e;
		public final static int exit_game_dialog_title = 0x7f040080;
		public final static int exit_game_dialog_content = 0x7f04000c;
		public final static int exit_game_dialog_yes = 0x7f040002;
		public final static int exit_game_dialog_no = 0x7f040003;
		
		public final static int str_dilaog_passlevel = 0x7f040013;
		public final static int str_dilaog_score = 0x7f040014;
		public final static int str_dilaog_highscore = 0x7f040012;
		public final static int str_dilaog_fail = 0x7f040015;
	}
}
