/* Stand-in for AndEngine (GLES1): makes regions from PNG assets, sized by the PNG's IHDR header. */
package org.anddev.andengine.opengl.texture.region;

import android.content.Context;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.opengl.texture.Texture;

public class TextureRegionFactory {
	/**
	 * The texture position is ignored here, whereas AndEngine places the image on the texture at
	 * that point.
	 */
	public static TextureRegion createFromAsset(final Texture pTexture, final Context pContext, final String pAssetPath,
			final int pTexturePositionX, final int pTexturePositionY) {
		final int[] size = readPngSize(pContext, pAssetPath);
		return new TextureRegion(pTexture, pAssetPath, size[0], size[1]);
	}

	public static TiledTextureRegion createTiledFromAsset(final Texture pTexture, final Context pContext,
			final String pAssetPath, final int pTexturePositionX, final int pTexturePositionY, final int pTileColumns,
			final int pTileRows) {
		final int[] size = readPngSize(pContext, pAssetPath);
		return new TiledTextureRegion(pTexture, pAssetPath, size[0], size[1], pTileColumns, pTileRows);
	}

	/** A PNG starts with an 8-byte signature, then the IHDR chunk: length, "IHDR", width, height. */
	private static int[] readPngSize(final Context pContext, final String pAssetPath) {
		final byte[] header = new byte[24];
		try (InputStream in = pContext.getAssets().open(pAssetPath)) {
			new DataInputStream(in).readFully(header);
		} catch (final IOException e) {
			throw new RuntimeException("Texture asset missing or unreadable: " + pAssetPath, e);
		}
		if (header[12] != 'I' || header[13] != 'H' || header[14] != 'D' || header[15] != 'R') {
			throw new RuntimeException("Texture asset is not a PNG: " + pAssetPath);
		}
		return new int[] { readInt(header, 16), readInt(header, 20) };
	}

	private static int readInt(final byte[] pBytes, final int pOffset) {
		return (pBytes[pOffset] & 0xFF) << 24 | (pBytes[pOffset + 1] & 0xFF) << 16 | (pBytes[pOffset + 2] & 0xFF) << 8
				| pBytes[pOffset + 3] & 0xFF;
	}
}
