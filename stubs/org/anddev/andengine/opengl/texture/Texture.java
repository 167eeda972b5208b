/* Stand-in for AndEngine (GLES1): a texture atlas; without a GL device it only stands for its regions. */
package org.anddev.andengine.opengl.texture;

public class Texture {
	public Texture(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
	}
}
