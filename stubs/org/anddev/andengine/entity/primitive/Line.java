/* Stand-in for AndEngine (GLES1): a line segment from (mX, mY) to its second point; nothing is drawn. */
package org.anddev.andengine.entity.primitive;

import org.anddev.andengine.entity.shape.Shape;

public class Line extends Shape {
	private float mX2, mY2;
	private float mLineWidth = 1;

	public Line(final float pX1, final float pY1, final float pX2, final float pY2) {
		super(pX1, pY1, 0, 0);
		mX2 = pX2;
		mY2 = pY2;
	}

	@Override
	public float getWidth() {
		return mX2 - mX;
	}

	@Override
	public float getHeight() {
		return mY2 - mY;
	}

	/** Moves both points. */
	@Override
	public void setPosition(final float pX, final float pY) {
		mX2 += pX - mX;
		mY2 += pY - mY;
		super.setPosition(pX, pY);
	}

	public void setPosition(final float pX1, final float pY1, final float pX2, final float pY2) {
		super.setPosition(pX1, pY1);
		mX2 = pX2;
		mY2 = pY2;
	}

	public void setLineWidth(final float pLineWidth) {
		mLineWidth = pLineWidth;
	}

	/** Whether the two segments meet, touching ends and overlapping collinear parts included. */
	public boolean collidesWith(final Line pLine) {
		final float d1 = cross(pLine.mX, pLine.mY, pLine.mX2, pLine.mY2, mX, mY);
		final float d2 = cross(pLine.mX, pLine.mY, pLine.mX2, pLine.mY2, mX2, mY2);
		final float d3 = cross(mX, mY, mX2, mY2, pLine.mX, pLine.mY);
		final float d4 = cross(mX, mY, mX2, mY2, pLine.mX2, pLine.mY2);
		if ((d1 > 0 && d2 < 0 || d1 < 0 && d2 > 0) && (d3 > 0 && d4 < 0 || d3 < 0 && d4 > 0)) {
			return true;
		}
		return d1 == 0 && within(pLine.mX, pLine.mY, pLine.mX2, pLine.mY2, mX, mY)
				|| d2 == 0 && within(pLine.mX, pLine.mY, pLine.mX2, pLine.mY2, mX2, mY2)
				|| d3 == 0 && within(mX, mY, mX2, mY2, pLine.mX, pLine.mY)
				|| d4 == 0 && within(mX, mY, mX2, mY2, pLine.mX2, pLine.mY2);
	}

	/** Which side of the line through A and B the point P lies on. */
	private static float cross(final float pAX, final float pAY, final float pBX, final float pBY, final float pPX,
			final float pPY) {
		return (pBX - pAX) * (pPY - pAY) - (pBY - pAY) * (pPX - pAX);
	}

	/** Whether P lies in the box spanned by A and B. */
	private static boolean within(final float pAX, final float pAY, final float pBX, final float pBY, final float pPX,
			final float pPY) {
		return pPX >= Math.min(pAX, pBX) && pPX <= Math.max(pAX, pBX) && pPY >= Math.min(pAY, pBY)
				&& pPY <= Math.max(pAY, pBY);
	}
}
