/* Stand-in for AndEngine (GLES1): changes a shape's scale from one value to another over a duration. */
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class ScaleModifier extends BaseShapeModifier {
	private final float mFrom, mTo;

	public ScaleModifier(final float pDuration, final float pFrom, final float pTo) {
		super(pDuration);
		mFrom = pFrom;
		mTo = pTo;
	}

	@Override
	protected void onSetValue(final IShape pShape, final float pPercentDone) {
		pShape.setScale(mFrom + (mTo - mFrom) * pPercentDone);
	}
}
