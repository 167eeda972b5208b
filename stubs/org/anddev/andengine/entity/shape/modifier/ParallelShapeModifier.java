/* Stand-in for AndEngine (GLES1): runs modifiers together; it finishes when all have finished. */
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class ParallelShapeModifier implements IShapeModifier {
	private final IShapeModifier[] mModifiers;
	private boolean mFinished;

	public ParallelShapeModifier(final IShapeModifier... pModifiers) {
		mModifiers = pModifiers;
	}

	public float onUpdate(final float pSecondsElapsed, final IShape pShape) {
		if (mFinished) {
			return 0;
		}
		float used = 0;
		boolean finished = true;
		for (final IShapeModifier modifier : mModifiers) {
			used = Math.max(used, modifier.onUpdate(pSecondsElapsed, pShape));
			finished &= modifier.isFinished();
		}
		mFinished = finished;
		return used;
	}

	public boolean isFinished() {
		return mFinished;
	}

	public void reset() {
		mFinished = false;
		for (final IShapeModifier modifier : mModifiers) {
			modifier.reset();
		}
	}
}
