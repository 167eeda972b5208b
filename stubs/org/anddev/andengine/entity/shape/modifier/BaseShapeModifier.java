/* Stand-in for AndEngine (GLES1): a modifier that runs for a duration and sets a value from the part of it done. */
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public abstract class BaseShapeModifier implements IShapeModifier {
	private final float mDuration;
	private float mSecondsElapsed;
	private boolean mFinished;

	public BaseShapeModifier(final float pDuration) {
		mDuration = pDuration;
	}

	public float onUpdate(final float pSecondsElapsed, final IShape pShape) {
		if (mFinished) {
			return 0;
		}
		final float used = Math.min(pSecondsElapsed, mDuration - mSecondsElapsed);
		if (used >= mDuration - mSecondsElapsed) {
			mSecondsElapsed = mDuration;
			mFinished = true;
		} else {
			mSecondsElapsed += used;
		}
		onSetValue(pShape, mFinished ? 1 : mSecondsElapsed / mDuration);
		return used;
	}

	public boolean isFinished() {
		return mFinished;
	}

	public void reset() {
		mSecondsElapsed = 0;
		mFinished = false;
	}

	/** pPercentDone runs from 0 to 1. */
	protected abstract void onSetValue(IShape pShape, float pPercentDone);
}
