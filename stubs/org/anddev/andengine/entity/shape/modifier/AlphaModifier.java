/* Stand-in for AndEngine (GLES1): changes a shape's alpha from one value to another over a duration. */
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class AlphaModifier extends BaseShapeModifier {
	private final float mFrom, mTo;

	public AlphaModifier(final float pDuration, final float pFrom, final float pTo) {
		super(pDuration);
		mFrom = pFrom;
		mTo = pTo;
	}

	@Override
	protected void onSetValue(final IShape pShape, final float pPercentDone) {
		pShape.setAlpha(mFrom + (mTo - mFrom) * pPercentDone);
	}
}
