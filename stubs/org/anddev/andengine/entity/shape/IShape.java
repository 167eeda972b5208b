/* Stand-in for AndEngine (GLES1): what layers and modifiers use of a shape. */
package org.anddev.andengine.entity.shape;

public interface IShape {
	float getX();

	float getY();

	float getWidth();

	float getHeight();

	void setPosition(float pX, float pY);

	void setScale(float pScale);

	void setRotation(float pRotation);

	void setAlpha(float pAlpha);

	boolean isVisible();

	void setVisible(boolean pVisible);

	/** Called once a frame by the layer that holds the shape. */
	void onUpdate(float pSecondsElapsed);
}
