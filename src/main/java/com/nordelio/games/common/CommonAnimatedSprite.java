package com.nordelio.games.common;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * A button made of tiles: its idle frames loop, a touch plays the click frames and doAction runs
 * when they end.
 */
public abstract class CommonAnimatedSprite extends AnimatedSprite {
	private long mClickDuration;
	private int mClickStartIndex;
	private int mClickEndIndex;
	private int mClickLoopCount;

	public CommonAnimatedSprite(float pX, float pY, float pTileWidth, float pTileHeight,
			TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion);
	}

	/**
	 * The click frames: each lasts pDuration ms and they play pLoopCount more times after the
	 * first.
	 */
	public void setTouchAnimationParameter(long pDuration, int pStartIndex, int pEndIndex, int pLoopCount) {
		mClickDuration = pDuration;
		mClickStartIndex = pStartIndex;
		mClickEndIndex = pEndIndex;
		mClickLoopCount = pLoopCount;
	}

	/**
	 * The button's action, run after the click frames.
	 */
	public abstract void doAction();

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
			setAreaTouchecdAnimation();
		}
		return true;
	}

	/**
	 * Plays the click frames as a touch does, so the back key ends in the same doAction.
	 */
	public void setAreaTouchecdAnimation() {
		long[] durations = new long[mClickEndIndex - mClickStartIndex + 1];
		java.util.Arrays.fill(durations, mClickDuration);
		animate(durations, mClickStartIndex, mClickEndIndex, mClickLoopCount, new IAnimationListener() {
			@Override
			public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
				doAction();
			}
		});
	}
}
