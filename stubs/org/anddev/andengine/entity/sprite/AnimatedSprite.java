/*
 * Stand-in for AndEngine (GLES1): a sprite of one tile of a tiled region that can step through
 * tiles over time; nothing is drawn. A loop count of 0 plays the frames once, n plays them n
 * more times; a looping animation runs until stopped.
 */
package org.anddev.andengine.entity.sprite;

import java.util.Arrays;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AnimatedSprite extends BaseSprite {
	private static final int LOOP_FOREVER = -1;

	private long[] mFrameDurations;
	private long mAnimationDuration;
	private int mFirstTileIndex;
	private int mLoopsLeft;
	private IAnimationListener mAnimationListener;
	private boolean mAnimationRunning;
	private float mAnimationMillis;

	public AnimatedSprite(final float pX, final float pY, final float pTileWidth, final float pTileHeight,
			final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion);
	}

	public int getCurrentTileIndex() {
		return ((TiledTextureRegion) getTextureRegion()).getCurrentTileIndex();
	}

	public void setCurrentTileIndex(final int pTileIndex) {
		((TiledTextureRegion) getTextureRegion()).setCurrentTileIndex(pTileIndex);
	}

	public void animate(final long pFrameDurationEach, final boolean pLoop) {
		animate(pFrameDurationEach, 0, tileCount() - 1, pLoop);
	}

	public void animate(final long pFrameDurationEach, final int pLoopCount, final IAnimationListener pListener) {
		animate(sameDurations(pFrameDurationEach, tileCount()), 0, tileCount() - 1, pLoopCount, pListener);
	}

	public void animate(final long pFrameDurationEach, final int pFirstTileIndex, final int pLastTileIndex,
			final boolean pLoop) {
		animate(sameDurations(pFrameDurationEach, pLastTileIndex - pFirstTileIndex + 1), pFirstTileIndex,
				pLastTileIndex, pLoop);
	}

	public void animate(final long[] pFrameDurations, final int pLoopCount, final IAnimationListener pListener) {
		animate(pFrameDurations, 0, pFrameDurations.length - 1, pLoopCount, pListener);
	}

	public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex,
			final boolean pLoop) {
		animate(pFrameDurations, pFirstTileIndex, pLastTileIndex, pLoop ? LOOP_FOREVER : 0, null);
	}

	public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex,
			final int pLoopCount) {
		animate(pFrameDurations, pFirstTileIndex, pLastTileIndex, pLoopCount, null);
	}

	/** One duration a frame; frame i shows tile pFirstTileIndex + i. */
	public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex,
			final int pLoopCount, final IAnimationListener pListener) {
		// pLastTileIndex is never read here, so the frame count comes from pFrameDurations alone;
		// AndEngine instead throws when that count does not match the tile range.
		mFrameDurations = pFrameDurations.clone();
		long duration = 0;
		for (final long frameDuration : mFrameDurations) {
			duration += frameDuration;
		}
		mAnimationDuration = Math.max(1, duration);
		mFirstTileIndex = pFirstTileIndex;
		mLoopsLeft = pLoopCount;
		mAnimationListener = pListener;
		mAnimationMillis = 0;
		mAnimationRunning = true;
		setCurrentTileIndex(pFirstTileIndex);
	}

	public void stopAnimation() {
		mAnimationRunning = false;
	}

	public boolean isAnimationRunning() {
		return mAnimationRunning;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (!mAnimationRunning) {
			return;
		}
		mAnimationMillis += pSecondsElapsed * 1000;
		while (mAnimationMillis >= mAnimationDuration) {
			if (mLoopsLeft == 0) {
				mAnimationRunning = false;
				setCurrentTileIndex(mFirstTileIndex + mFrameDurations.length - 1);
				if (mAnimationListener != null) {
					mAnimationListener.onAnimationEnd(this);
				}
				return;
			}
			if (mLoopsLeft != LOOP_FOREVER) {
				mLoopsLeft--;
			}
			mAnimationMillis -= mAnimationDuration;
		}
		int frame = 0;
		for (float millis = mAnimationMillis; frame < mFrameDurations.length - 1
				&& millis >= mFrameDurations[frame]; frame++) {
			millis -= mFrameDurations[frame];
		}
		setCurrentTileIndex(mFirstTileIndex + frame);
	}

	private int tileCount() {
		return ((TiledTextureRegion) getTextureRegion()).getTileCount();
	}

	private static long[] sameDurations(final long pFrameDuration, final int pFrameCount) {
		final long[] durations = new long[pFrameCount];
		Arrays.fill(durations, pFrameDuration);
		return durations;
	}

	public interface IAnimationListener {
		void onAnimationEnd(AnimatedSprite pAnimatedSprite);
	}
}
