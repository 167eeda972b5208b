/* Stand-in for AndEngine (GLES1): called once a frame by the scene it is registered on. */
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);

	void reset();
}
