/*
 * Stand-in for AndEngine (GLES1): a scene of layers of entities, with update handlers, touch
 * areas, a scene touch listener and an optional child scene shown on top. Nothing is drawn.
 */
package org.anddev.andengine.entity.scene;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.input.touch.TouchEvent;

public class Scene {
	private final Layer[] mLayers;
	private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private IOnSceneTouchListener mOnSceneTouchListener;
	private boolean mTouchAreaBindingEnabled;
	/** With binding enabled, the area that took the last ACTION_DOWN. */
	private ITouchArea mBoundTouchArea;
	private Scene mChildScene;
	private boolean mChildSceneModalUpdate, mChildSceneModalTouch;
	private boolean mBackgroundEnabled = true;

	public Scene(final int pLayerCount) {
		mLayers = new Layer[pLayerCount];
		for (int i = 0; i < pLayerCount; i++) {
			mLayers[i] = new Layer();
		}
	}

	public int getLayerCount() {
		return mLayers.length;
	}

	public Layer getLayer(final int pLayerIndex) {
		return mLayers[pLayerIndex];
	}

	public Layer getBottomLayer() {
		return mLayers[0];
	}

	public Layer getTopLayer() {
		return mLayers[mLayers.length - 1];
	}

	public void setBackgroundEnabled(final boolean pEnabled) {
		mBackgroundEnabled = pEnabled;
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public void registerTouchArea(final ITouchArea pTouchArea) {
		mTouchAreas.add(pTouchArea);
	}

	public boolean unregisterTouchArea(final ITouchArea pTouchArea) {
		return mTouchAreas.remove(pTouchArea);
	}

	public void setOnSceneTouchListener(final IOnSceneTouchListener pOnSceneTouchListener) {
		mOnSceneTouchListener = pOnSceneTouchListener;
	}

	public void setTouchAreaBindingEnabled(final boolean pTouchAreaBindingEnabled) {
		mTouchAreaBindingEnabled = pTouchAreaBindingEnabled;
	}

	/**
	 * With pModalUpdate this scene and its entities are not updated while the child is shown; with
	 * pModalTouch this scene gets no touches then. Nothing is drawn, so pModalDraw changes nothing.
	 */
	public void setChildScene(final Scene pChildScene, final boolean pModalDraw, final boolean pModalUpdate,
			final boolean pModalTouch) {
		mChildScene = pChildScene;
		mChildSceneModalUpdate = pModalUpdate;
		mChildSceneModalTouch = pModalTouch;
	}

	public void clearChildScene() {
		mChildScene = null;
	}

	public boolean hasChildScene() {
		return mChildScene != null;
	}

	public Scene getChildScene() {
		return mChildScene;
	}

	/** One frame: the update handlers, then every entity layer by layer, then the child scene. */
	public void onUpdate(final float pSecondsElapsed) {
		final Scene childScene = mChildScene;
		if (childScene == null || !mChildSceneModalUpdate) {
			for (final IUpdateHandler updateHandler : new ArrayList<IUpdateHandler>(mUpdateHandlers)) {
				updateHandler.onUpdate(pSecondsElapsed);
			}
			for (final Layer layer : mLayers) {
				for (final IShape entity : new ArrayList<IShape>(layer.mEntities)) {
					entity.onUpdate(pSecondsElapsed);
				}
			}
		}
		if (childScene != null) {
			childScene.onUpdate(pSecondsElapsed);
		}
	}

	/**
	 * The child scene first; then the bound area, if any; then the touch areas under the point,
	 * first registered first (the layers' from the top layer down, then the scene's own), until one
	 * returns true; then the scene touch listener.
	 */
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final Scene childScene = mChildScene;
		if (childScene != null && (childScene.onSceneTouchEvent(pSceneTouchEvent) || mChildSceneModalTouch)) {
			return true;
		}
		final int action = pSceneTouchEvent.getAction();
		if (action == TouchEvent.ACTION_DOWN) {
			mBoundTouchArea = null;
		} else if (mBoundTouchArea != null) {
			final ITouchArea boundTouchArea = mBoundTouchArea;
			if (action == TouchEvent.ACTION_UP || action == TouchEvent.ACTION_CANCEL) {
				mBoundTouchArea = null;
			}
			if (touch(boundTouchArea, pSceneTouchEvent)) {
				return true;
			}
		}
		for (int i = mLayers.length - 1; i >= 0; i--) {
			if (dispatch(mLayers[i].mTouchAreas, pSceneTouchEvent)) {
				return true;
			}
		}
		if (dispatch(mTouchAreas, pSceneTouchEvent)) {
			return true;
		}
		return mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
	}

	private boolean dispatch(final ArrayList<ITouchArea> pTouchAreas, final TouchEvent pSceneTouchEvent) {
		for (final ITouchArea touchArea : new ArrayList<ITouchArea>(pTouchAreas)) {
			if (touchArea.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())
					&& touch(touchArea, pSceneTouchEvent)) {
				if (mTouchAreaBindingEnabled && pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					mBoundTouchArea = touchArea;
				}
				return true;
			}
		}
		return false;
	}

	private static boolean touch(final ITouchArea pTouchArea, final TouchEvent pSceneTouchEvent) {
		float localX = pSceneTouchEvent.getX(), localY = pSceneTouchEvent.getY();
		if (pTouchArea instanceof IShape) {
			localX -= ((IShape) pTouchArea).getX();
			localY -= ((IShape) pTouchArea).getY();
		}
		return pTouchArea.onAreaTouched(pSceneTouchEvent, localX, localY);
	}

	/** A layer: its entities in drawing order and its own touch areas. */
	public static class Layer {
		private final ArrayList<IShape> mEntities = new ArrayList<IShape>();
		private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();

		public void addEntity(final IShape pEntity) {
			mEntities.add(pEntity);
		}

		public boolean removeEntity(final IShape pEntity) {
			return mEntities.remove(pEntity);
		}

		public int getEntityCount() {
			return mEntities.size();
		}

		public IShape getEntity(final int pIndex) {
			return mEntities.get(pIndex);
		}

		public void registerTouchArea(final ITouchArea pTouchArea) {
			mTouchAreas.add(pTouchArea);
		}

		public boolean unregisterTouchArea(final ITouchArea pTouchArea) {
			return mTouchAreas.remove(pTouchArea);
		}
	}

	public interface ITouchArea {
		boolean contains(float pX, float pY);

		boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
	}

	public interface IOnSceneTouchListener {
		boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent);
	}
}
