/* Stand-in for AndEngine (GLES1): keeps which textures are loaded; nothing goes to a GL device. */
package org.anddev.andengine.opengl.texture;

import java.util.HashSet;

public class TextureManager {
	private final HashSet<Texture> mLoadedTextures = new HashSet<Texture>();

	public boolean loadTexture(final Texture pTexture) {
		return mLoadedTextures.add(pTexture);
	}

	public void loadTextures(final Texture... pTextures) {
		for (final Texture texture : pTextures) {
			loadTexture(texture);
		}
	}

	public boolean unloadTexture(final Texture pTexture) {
		return mLoadedTextures.remove(pTexture);
	}

	public boolean isTextureLoaded(final Texture pTexture) {
		return mLoadedTextures.contains(pTexture);
	}
}
