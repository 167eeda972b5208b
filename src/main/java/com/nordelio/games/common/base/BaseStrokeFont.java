package com.nordelio.games.common.base;

import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.Texture;

/**
 * A font whose letters are drawn with an outline of another colour.
 */
public class BaseStrokeFont extends BaseFont {
	private final float mStrokeWidth;
	private final int mStrokeColor;

	public BaseStrokeFont(Texture pTexture, Typeface pTypeface, float pSize, boolean pAntiAlias, int pColor,
			float pStrokeWidth, int pStrokeColor) {
		super(pTexture, pTypeface, pSize, pAntiAlias, pColor);
		mStrokeWidth = pStrokeWidth;
		mStrokeColor = pStrokeColor;
	}

}
