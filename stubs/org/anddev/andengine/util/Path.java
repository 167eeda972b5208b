/* Stand-in for AndEngine (GLES1): the points a PathModifier moves a shape through. */
package org.anddev.andengine.util;

import java.util.ArrayList;

public class Path {
	private final ArrayList<float[]> mPoints;

	public Path(final int pCapacity) {
		mPoints = new ArrayList<float[]>(pCapacity);
	}

	public Path to(final float pX, final float pY) {
		mPoints.add(new float[] { pX, pY });
		return this;
	}

	public int getSize() {
		return mPoints.size();
	}

	public float getX(final int pIndex) {
		return mPoints.get(pIndex)[0];
	}

	public float getY(final int pIndex) {
		return mPoints.get(pIndex)[1];
	}
}
