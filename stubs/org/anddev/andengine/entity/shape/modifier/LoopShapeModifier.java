/* Stand-in for AndEngine (GLES1): repeats a modifier forever, or a given number of times and then finishes. */
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class LoopShapeModifier implements IShapeModifier {
	private static final int LOOP_FOREVER = -1;

	private final IShapeModifierListener mListener;
	private final int mLoopCount;
	private final IShapeModifier mModifier;
	private int mLoopsDone;
	private boolean mFinished;

	public LoopShapeModifier(final IShapeModifier pModifier) {
		this(null, LOOP_FOREVER, pModifier);
	}

	public LoopShapeModifier(final IShapeModifierListener pListener, final int pLoopCount,
			final IShapeModifier pModifier) {
		mListener = pListener;
		mLoopCount = pLoopCount;
		mModifier = pModifier;
	}

	public float onUpdate(final float pSecondsElapsed, final IShape pShape) {
		if (mFinished) {
			return 0;
		}
		float remaining = pSecondsElapsed;
		while (true) {
			final float used = mModifier.onUpdate(remaining, pShape);
			remaining -= used;
			if (!mModifier.isFinished()) {
				break;
			}
			mLoopsDone++;
			if (mLoopCount != LOOP_FOREVER && mLoopsDone >= mLoopCount) {
				mFinished = true;
				if (mListener != null) {
					mListener.onModifierFinished(this, pShape);
				}
				break;
			}
			mModifier.reset();
			// A round that took no time would take none again.
			if (used <= 0) {
				break;
			}
		}
		return pSecondsElapsed - remaining;
	}

	public boolean isFinished() {
		return mFinished;
	}

	public void reset() {
		mLoopsDone = 0;
		mFinished = false;
		mModifier.reset();
	}
}
