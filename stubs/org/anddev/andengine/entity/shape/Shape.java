/*
 * Stand-in for AndEngine (GLES1): a shape keeps its position, size, scale, rotation, colour,
 * velocity and modifiers and advances them each frame; nothing is drawn. Fields stay private
 * (but mX, mY) so that game subclasses see the names of their enclosing scenes.
 */
package org.anddev.andengine.entity.shape;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.input.touch.TouchEvent;

public abstract class Shape implements IShape, Scene.ITouchArea {
	protected float mX, mY;
	private float mWidth, mHeight;
	private float mScale = 1;
	/** NaN: the centre of the shape. */
	private float mScaleCenterX = Float.NaN, mScaleCenterY = Float.NaN;
	private float mRotation;
	private float mRed = 1, mGreen = 1, mBlue = 1, mAlpha = 1;
	private boolean mVisible = true;
	private float mVelocityX, mVelocityY, mAccelerationX, mAccelerationY;
	private final ArrayList<IShapeModifier> mShapeModifiers = new ArrayList<IShapeModifier>();

	public Shape(final float pX, final float pY, final float pWidth, final float pHeight) {
		mX = pX;
		mY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public void setPosition(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public void setWidth(final float pWidth) {
		mWidth = pWidth;
	}

	public float getScaleX() {
		return mScale;
	}

	public void setScale(final float pScale) {
		mScale = pScale;
	}

	public void setScaleCenter(final float pScaleCenterX, final float pScaleCenterY) {
		mScaleCenterX = pScaleCenterX;
		mScaleCenterY = pScaleCenterY;
	}

	public void setScaleCenterX(final float pScaleCenterX) {
		mScaleCenterX = pScaleCenterX;
	}

	public float getRotation() {
		return mRotation;
	}

	public void setRotation(final float pRotation) {
		mRotation = pRotation;
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		setColor(pRed, pGreen, pBlue);
		mAlpha = pAlpha;
	}

	public float getAlpha() {
		return mAlpha;
	}

	public void setAlpha(final float pAlpha) {
		mAlpha = pAlpha;
	}

	public boolean isVisible() {
		return mVisible;
	}

	public void setVisible(final boolean pVisible) {
		mVisible = pVisible;
	}

	public void setVelocity(final float pVelocityX, final float pVelocityY) {
		mVelocityX = pVelocityX;
		mVelocityY = pVelocityY;
	}

	public void setVelocityX(final float pVelocityX) {
		mVelocityX = pVelocityX;
	}

	public void accelerate(final float pAccelerationX, final float pAccelerationY) {
		mAccelerationX += pAccelerationX;
		mAccelerationY += pAccelerationY;
	}

	public void addShapeModifier(final IShapeModifier pShapeModifier) {
		mShapeModifiers.add(pShapeModifier);
	}

	public void clearShapeModifiers() {
		mShapeModifiers.clear();
	}

	/** The bounds scaled about the scale centre; rotation is ignored. */
	public boolean contains(final float pX, final float pY) {
		// Unlike AndEngine, whose rectangular shapes test the point against their corners
		// transformed by rotation as well as scale, this stub tests the point against an
		// axis-aligned box.
		final float centerX = mX + scaleCenterX(), centerY = mY + scaleCenterY();
		final float left = centerX + (mX - centerX) * mScale, right = centerX + (mX + getWidth() - centerX) * mScale;
		final float top = centerY + (mY - centerY) * mScale, bottom = centerY + (mY + getHeight() - centerY) * mScale;
		return pX >= Math.min(left, right) && pX <= Math.max(left, right) && pY >= Math.min(top, bottom)
				&& pY <= Math.max(top, bottom);
	}

	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
			final float pTouchAreaLocalY) {
		return false;
	}

	public void onUpdate(final float pSecondsElapsed) {
		onManagedUpdate(pSecondsElapsed);
	}

	/** Moves the shape by its velocity and advances its modifiers; a finished modifier is dropped. */
	protected void onManagedUpdate(final float pSecondsElapsed) {
		mVelocityX += mAccelerationX * pSecondsElapsed;
		mVelocityY += mAccelerationY * pSecondsElapsed;
		if (mVelocityX != 0 || mVelocityY != 0) {
			setPosition(mX + mVelocityX * pSecondsElapsed, mY + mVelocityY * pSecondsElapsed);
		}
		if (!mShapeModifiers.isEmpty()) {
			// Listeners may add or clear modifiers while these run.
			for (final IShapeModifier modifier : new ArrayList<IShapeModifier>(mShapeModifiers)) {
				if (mShapeModifiers.contains(modifier)) {
					modifier.onUpdate(pSecondsElapsed, this);
					if (modifier.isFinished()) {
						mShapeModifiers.remove(modifier);
					}
				}
			}
		}
	}

	private float scaleCenterX() {
		return Float.isNaN(mScaleCenterX) ? getWidth() / 2 : mScaleCenterX;
	}

	private float scaleCenterY() {
		return Float.isNaN(mScaleCenterY) ? getHeight() / 2 : mScaleCenterY;
	}
}
