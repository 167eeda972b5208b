/*
 * Builds and holds the fonts and the tiled and plain texture regions every screen draws with, each
 * kept in its own map under the int mKey of the FONT, STROKEFONT, TILEDTURE or TEXTURE enum.
 * load() runs once from the activity's onLoadResources, before the game's Resource is made; it
 * makes the fonts, then gives each image its own texture, and hands every texture to the engine's
 * texture manager. A getter returns null for a key whose entry was never made, for example a font
 * skipped after a failure. The index fields give the tile layout CommonAnimatedSprite buttons use
 * for their idle and click frames.
 */
package com.nordelio.games.common.res;

import android.util.Log;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseFont;
import com.nordelio.games.common.base.BaseFontFactory;
import com.nordelio.games.common.base.BaseStrokeFont;
import com.nordelio.games.res.FontConst;

import java.util.HashMap;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Fonts and button art shared by every screen, loaded once at start-up and kept for the whole
 * run. Keys follow the same enum pattern as the game's Resource.
 */
public class CommonResource {
	/**
	 * Frame indices into the BUTTON_NORMAL sheet: one row of four tiles per button, the first two
	 * loop while idle and the last two play when the button is touched.
	 */
	public int mNormal_NextLevel_Start_Index = 0;
	public int mNormal_NextLevel_End_Index = 1;
	public int mClick_NextLevel_Start_Index = 2;
	public int mClick_NextLevel_End_Index = 3;
	/**
	 * Tiles are numbered row by row, row * 4 + column in the 4x4 sheet, so row 1 holds the menu
	 * button's tiles 4 to 7.
	 */
	public int mNormal_Menu_Start_Index = 4;
	public int mNormal_Menu_End_Index = 5;
	public int mClick_Menu_Start_Index = 6;
	public int mClick_Menu_End_Index = 7;
	public int mNormal_Replay_Start_Index = 8;
	public int mNormal_Replay_End_Index = 9;
	public int mClick_Replay_Start_Index = 10;
	public int mClick_Replay_End_Index = 11;
	/**
	 * The stop button fills the last row, tiles 12 to 15, the sixteenth tile of the 4x4 sheet.
	 */
	public int mNormal_Stop_Start_Index = 12;
	public int mNormal_Stop_End_Index = 13;
	public int mClick_Stop_Start_Index = 14;
	public int mClick_Stop_End_Index = 15;
	/**
	 * Frame indices of the back button in the game's BUTTON_LEFT sheet (left_right_group.png).
	 */
	public int mNormal_Left_Start_Index = 0;
	/**
	 * This sheet belongs to the game's Resource and is not loaded here; only its frame numbers are
	 * kept.
	 */
	public int mNormal_Left_End_Index = 1;
	public int mClick_Left_Start_Index = 2;
	public int mClick_Left_End_Index = 3;

	/**
	 * Separate maps keep equal key values of different enums apart, such as FONT key 0 and
	 * STROKEFONT key 0.
	 */
	private HashMap<Integer, BaseFont> msFont = new HashMap<Integer, BaseFont>();
	private HashMap<Integer, BaseStrokeFont> msStrokeFont = new HashMap<Integer, BaseStrokeFont>();
	private HashMap<Integer, TextureRegion> msTextureRegions = new HashMap<Integer, TextureRegion>();
	private HashMap<Integer, TiledTextureRegion> msTiledTextureRegions = new HashMap<Integer, TiledTextureRegion>();

	private F2FGameActivity _context;
	private Engine _engine;

	public CommonResource(Engine pEngine, F2FGameActivity pContext) {
		_engine = pEngine;
		_context = pContext;
	}

	public enum FONT {
		MAINMENU_ABOUTTITLE(0), DIALOG_TITLE(1), DIALOG_CONTEXT(2), HUD_CONTEXT(3);
		public final int mKey;
		FONT(int pKey) {
			this.mKey = pKey;
		}
	}

	public enum STROKEFONT {
		DIALOG_CONTENT(0);
		public final int mKey;
		STROKEFONT(int pKey) {
			this.mKey = pKey;
		}
	}

	/**
	 * Columns and rows split each image into tiles: MUSIC's two tiles are the sound-on and
	 * sound-off looks, and SHOP's two are the idle and pressed looks.
	 */
	public enum TILEDTURE {
		BUTTON_NORMAL(0, "CommonResource/buttons/button_normal.png", 4, 4),
		MUSIC(1, "CommonResource/buttons/music.png", 2, 1),
		SHOP(2, "CommonResource/buttons/shop.png", 2, 1),
		DIALOG_BUTTON(3, "CommonResource/dialog/button.png", 2, 1),
		/**
		 * One column of three rows; the pause menu shows tile i for item i: resume, replay, back.
		 */
		MENU_ITEMS(4, "CommonResource/menu/items.png", 1, 3);
		public final int mKey;
		public final String mValue;
		public final int mColumns;
		public final int mRows;
		TILEDTURE(int pKey, String pValue, int pColumns, int pRows) {
			this.mKey = pKey;
			this.mValue = pValue;
			this.mColumns = pColumns;
			this.mRows = pRows;
		}
	}

	public enum TEXTURE {
		DIALOG_FRAME(0, "CommonResource/dialog/frame.png"),
		DIALOG_HELP(1, "CommonResource/dialog/help.png"),
		MENU_FRAME(2, "CommonResource/menu/frame.png");
		public final int mKey;
		public final String mValue;
		TEXTURE(int pKey, String pValue) {
			this.mKey = pKey;
			this.mValue = pValue;
		}
	}

	public void load() {
		loadFont();
		loadButtons();
	}

	/**
	 * Every font comes from the names, sizes and colours in the game's FontConst. A failure is
	 * logged and the fonts after it are not made.
	 */
	private void loadFont() {
		try {
			BaseFontFactory.setAssetBasePath("fonts/");
			// One 512x512 texture for the glyphs of each of the five fonts.
			Texture[] textures = new Texture[5];
			for (int i = 0; i < textures.length; i++) {
				textures[i] = new Texture(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			}
			msFont.put(FONT.MAINMENU_ABOUTTITLE.mKey, BaseFontFactory.createFromAsset(textures[0], _context,
					FontConst.START_FONT_PLAY, (int) FontConst.START_SIZE_PLAY, true, FontConst.START_COLOR_PLAY,
					CommonConst.RALE_SAMALL_VALUE));
			msFont.put(FONT.DIALOG_TITLE.mKey, BaseFontFactory.createFromAsset(textures[1], _context,
					FontConst.DIALOG_TITLE_FONT, FontConst.DIALOG_TITLE_SIZE, true, FontConst.DIALOG_TITLE_COLOR,
					CommonConst.RALE_SAMALL_VALUE));
			msFont.put(FONT.DIALOG_CONTEXT.mKey, BaseFontFactory.createFromAsset(textures[2], _context,
					FontConst.DIALOG_CONTENT_FONT, FontConst.DIALOG_CONTENT_SIZE, true,
					FontConst.DIALOG_CONTENT_COLOR, CommonConst.RALE_SAMALL_VALUE));
			// The HUD reuses the dialog content font file with the first level's size and colour.
			msFont.put(FONT.HUD_CONTEXT.mKey, BaseFontFactory.createFromAsset(textures[3], _context,
					FontConst.DIALOG_CONTENT_FONT, FontConst.LEVEL1_SIZE_DIALOG, true, FontConst.LEVEL1_COLOR_DIALOG,
					CommonConst.RALE_SAMALL_VALUE));
			// Only the size is multiplied by the scale; the outline width of 2 is passed as it is.
			msStrokeFont.put(STROKEFONT.DIALOG_CONTENT.mKey, BaseFontFactory.createStrokeFromAsset(textures[4],
					_context, FontConst.DIALOG_CONTENT_FONT, FontConst.DIALOG_CONTENT_SIZE, true,
					FontConst.DIALOG_CONTENT_IN_COLOR, 2, FontConst.DIALOG_CONTENT_OUT_COLOR,
					CommonConst.RALE_SAMALL_VALUE));
			// These calls come after all five fonts are made, so an exception above keeps every
			// font texture and font out of the managers.
			_engine.getTextureManager().loadTextures(textures);
			_engine.getFontManager().loadFonts(msFont.get(FONT.MAINMENU_ABOUTTITLE.mKey),
					msFont.get(FONT.DIALOG_TITLE.mKey), msFont.get(FONT.DIALOG_CONTEXT.mKey),
					msFont.get(FONT.HUD_CONTEXT.mKey), msStrokeFont.get(STROKEFONT.DIALOG_CONTENT.mKey));
		} catch (Exception e) {
			Log.e("CommonResource", e.toString());
		}
	}

	/**
	 * Each image gets its own texture, large enough to hold it.
	 */
	private void loadButtons() {
		for (TILEDTURE tiled : TILEDTURE.values()) {
			Texture texture = new Texture(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			// The image is placed at (0, 0) and split evenly: a 128x64 image with 2 columns and 1
			// row gives two 64x64 tiles.
			msTiledTextureRegions.put(tiled.mKey, TextureRegionFactory.createTiledFromAsset(texture, _context,
					tiled.mValue, 0, 0, tiled.mColumns, tiled.mRows));
			_engine.getTextureManager().loadTexture(texture);
		}
		for (TEXTURE region : TEXTURE.values()) {
			// Plain images get a 1024x512 texture, wider than the tiled ones, to fit the frames.
			Texture texture = new Texture(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			msTextureRegions.put(region.mKey, TextureRegionFactory.createFromAsset(texture, _context, region.mValue,
					0, 0));
			_engine.getTextureManager().loadTexture(texture);
		}
	}

	public BaseFont getBaseFontByKey(int pKey) {
		return msFont.get(pKey);
	}

	public BaseStrokeFont getStrokeFontByKey(int pKey) {
		return msStrokeFont.get(pKey);
	}

	public TextureRegion getTextureRegionByKey(int pKey) {
		return msTextureRegions.get(pKey);
	}

	public TiledTextureRegion getTiledTextureRegionByKey(int pKey) {
		return msTiledTextureRegions.get(pKey);
	}
}
