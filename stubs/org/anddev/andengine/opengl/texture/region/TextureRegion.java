/* Stand-in for AndEngine (GLES1): an image placed on a texture; its size is the PNG's size. */
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.Texture;

public class TextureRegion {
	private final Texture mTexture;
	private final String mAssetPath;
	private final int mWidth, mHeight;

	public TextureRegion(final Texture pTexture, final String pAssetPath, final int pWidth, final int pHeight) {
		mTexture = pTexture;
		mAssetPath = pAssetPath;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	public Texture getTexture() {
		return mTexture;
	}

	public String getAssetPath() {
		return mAssetPath;
	}

	@Override
	public TextureRegion clone() {
		return new TextureRegion(mTexture, mAssetPath, mWidth, mHeight);
	}
}
