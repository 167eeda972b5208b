/* Stand-in for AndEngine (GLES1): the engine's view; it renders nothing and hands touches, in camera coordinates, to the engine. */
package org.anddev.andengine.opengl.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.input.touch.TouchEvent;

public class RenderSurfaceView extends View {
	private final Engine mEngine;

	public RenderSurfaceView(final Context pContext, final Engine pEngine) {
		super(pContext);
		mEngine = pEngine;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent pEvent) {
		final Camera camera = mEngine.getCamera();
		float x = pEvent.getX(), y = pEvent.getY();
		if (getWidth() > 0 && getHeight() > 0) {
			x = x * camera.getWidth() / getWidth();
			y = y * camera.getHeight() / getHeight();
		}
		mEngine.onTouch(TouchEvent.obtain(x, y, pEvent.getActionMasked()));
		return true;
	}
}
