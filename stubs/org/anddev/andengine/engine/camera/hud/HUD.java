/* Stand-in for AndEngine (GLES1): a scene shown over the engine's scene; it is updated each frame and, while visible, gets touches first. */
package org.anddev.andengine.engine.camera.hud;

import org.anddev.andengine.entity.scene.CameraScene;

public class HUD extends CameraScene {
	private boolean mVisible = true;

	public HUD(final int pLayerCount) {
		super(pLayerCount, null);
	}

	public boolean isVisible() {
		return mVisible;
	}

	public void setVisible(final boolean pVisible) {
		mVisible = pVisible;
	}
}
