/* Stand-in for AndEngine (GLES1): moves a shape from one position to another over a duration. */
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class MoveModifier extends BaseShapeModifier {
	private final float mFromX, mToX, mFromY, mToY;

	public MoveModifier(final float pDuration, final float pFromX, final float pToX, final float pFromY,
			final float pToY) {
		super(pDuration);
		mFromX = pFromX;
		mToX = pToX;
		mFromY = pFromY;
		mToY = pToY;
	}

	@Override
	protected void onSetValue(final IShape pShape, final float pPercentDone) {
		pShape.setPosition(mFromX + (mToX - mFromX) * pPercentDone, mFromY + (mToY - mFromY) * pPercentDone);
	}
}
