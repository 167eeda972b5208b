/* Stand-in for AndEngine (GLES1): changes a shape's rotation from one value to another over a duration. */
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class RotationModifier extends BaseShapeModifier {
	private final float mFrom, mTo;

	public RotationModifier(final float pDuration, final float pFrom, final float pTo) {
		super(pDuration);
		mFrom = pFrom;
		mTo = pTo;
	}

	@Override
	protected void onSetValue(final IShape pShape, final float pPercentDone) {
		pShape.setRotation(mFrom + (mTo - mFrom) * pPercentDone);
	}
}
