/* Stand-in for AndEngine (GLES1): runs modifiers one after another; time left over by one goes to the next. */
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class SequenceShapeModifier implements IShapeModifier {
	private final IShapeModifierListener mListener;
	private final IShapeModifier[] mModifiers;
	private int mIndex;
	private boolean mFinished;

	public SequenceShapeModifier(final IShapeModifier... pModifiers) {
		this(null, pModifiers);
	}

	public SequenceShapeModifier(final IShapeModifierListener pListener, final IShapeModifier... pModifiers) {
		mListener = pListener;
		mModifiers = pModifiers;
	}

	public float onUpdate(final float pSecondsElapsed, final IShape pShape) {
		if (mFinished) {
			return 0;
		}
		float remaining = pSecondsElapsed;
		while (true) {
			final IShapeModifier current = mModifiers[mIndex];
			remaining -= current.onUpdate(remaining, pShape);
			if (!current.isFinished()) {
				break;
			}
			if (++mIndex == mModifiers.length) {
				mFinished = true;
				if (mListener != null) {
					mListener.onModifierFinished(this, pShape);
				}
				break;
			}
		}
		return pSecondsElapsed - remaining;
	}

	public boolean isFinished() {
		return mFinished;
	}

	public void reset() {
		mIndex = 0;
		mFinished = false;
		for (final IShapeModifier modifier : mModifiers) {
			modifier.reset();
		}
	}
}
