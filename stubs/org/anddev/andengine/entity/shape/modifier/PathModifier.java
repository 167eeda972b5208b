/* Stand-in for AndEngine (GLES1): moves a shape through a path's points at an even speed over a duration. */
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.util.Path;

public class PathModifier extends BaseShapeModifier {
	private final Path mPath;
	private final float[] mSegmentLengths;
	private float mLength;

	public PathModifier(final float pDuration, final Path pPath) {
		super(pDuration);
		mPath = pPath;
		// Paths under two points are accepted here, unlike AndEngine, which throws; an empty path
		// leaves the shape unmoved.
		mSegmentLengths = new float[Math.max(0, pPath.getSize() - 1)];
		for (int i = 0; i < mSegmentLengths.length; i++) {
			mSegmentLengths[i] = (float) Math.hypot(pPath.getX(i + 1) - pPath.getX(i), pPath.getY(i + 1) - pPath.getY(i));
			mLength += mSegmentLengths[i];
		}
	}

	@Override
	protected void onSetValue(final IShape pShape, final float pPercentDone) {
		if (mPath.getSize() == 0) {
			return;
		}
		float distance = mLength * pPercentDone;
		for (int i = 0; i < mSegmentLengths.length; i++) {
			if (distance <= mSegmentLengths[i] && mSegmentLengths[i] > 0) {
				final float part = distance / mSegmentLengths[i];
				pShape.setPosition(mPath.getX(i) + (mPath.getX(i + 1) - mPath.getX(i)) * part,
						mPath.getY(i) + (mPath.getY(i + 1) - mPath.getY(i)) * part);
				return;
			}
			distance -= mSegmentLengths[i];
		}
		final int last = pPercentDone > 0 ? mPath.getSize() - 1 : 0;
		pShape.setPosition(mPath.getX(last), mPath.getY(last));
	}
}
