/* Stand-in for AndEngine (GLES1): a scene laid out in camera coordinates; the camera never moves, so it is a plain scene. */
package org.anddev.andengine.entity.scene;

import org.anddev.andengine.engine.camera.Camera;

public class CameraScene extends Scene {
	public CameraScene(final int pLayerCount, final Camera pCamera) {
		super(pLayerCount);
	}
}
