/* Stand-in for AndEngine (GLES1): there are no GL buffer objects, so there is nothing to clear. */
package org.anddev.andengine.opengl.buffer;

public class BufferObjectManager {
	private static final BufferObjectManager ACTIVE_INSTANCE = new BufferObjectManager();

	public static BufferObjectManager getActiveInstance() {
		return ACTIVE_INSTANCE;
	}

	public void clear() {
	}
}
