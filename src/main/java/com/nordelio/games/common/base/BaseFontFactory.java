package com.nordelio.games.common.base;

import android.content.Context;
import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.Texture;

/**
 * Makes fonts from font files in the assets. The size is multiplied by the scale, so text keeps its
 * proportion to art scaled by the same value.
 */
public class BaseFontFactory {
	private static String sAssetBasePath = "";

	/**
	 * The path is put in front of every file name given afterwards, for example "fonts/".
	 */
	public static void setAssetBasePath(String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static BaseFont createFromAsset(Texture pTexture, Context pContext, String pAssetPath, int pSize,
			boolean pAntiAlias, int pColor, float pScale) {
		Typeface typeface = Typeface.createFromAsset(pContext.getAssets(), sAssetBasePath + pAssetPath);
		return new BaseFont(pTexture, typeface, pSize * pScale, pAntiAlias, pColor);
	}

	public static BaseStrokeFont createStrokeFromAsset(Texture pTexture, Context pContext, String pAssetPath,
			int pSize, boolean pAntiAlias, int pColor, float pStrokeWidth, int pStrokeColor, float pScale) {
		Typeface typeface = Typeface.createFromAsset(pContext.getAssets(), sAssetBasePath + pAssetPath);
		return new BaseStrokeFont(pTexture, typeface, pSize * pScale, pAntiAlias, pColor, pStrokeWidth, pStrokeColor);
	}
}
