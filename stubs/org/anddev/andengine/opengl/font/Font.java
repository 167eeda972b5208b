/*
 * Stand-in for AndEngine (GLES1) fonts. There is no renderer, and Robolectric's Paint gives no
 * metrics, so text is measured with java.awt in the machine's sans-serif face at the font's size.
 */
package org.anddev.andengine.opengl.font;

import android.graphics.Typeface;

import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;

import org.anddev.andengine.opengl.texture.Texture;

public class Font {
	private static final FontRenderContext RENDER_CONTEXT = new FontRenderContext(null, true, true);

	private final java.awt.Font mMetricsFont;

	public Font(final Texture pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias,
			final int pColor) {
		mMetricsFont = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, Math.round(pSize));
	}

	/** The width of the widest line. */
	public int getStringWidth(final String pText) {
		int width = 0;
		for (final String line : pText.split("\n", -1)) {
			width = Math.max(width, (int) Math.round(mMetricsFont.getStringBounds(line, RENDER_CONTEXT).getWidth()));
		}
		return width;
	}

	public int getLineHeight() {
		final LineMetrics metrics = mMetricsFont.getLineMetrics("Ag", RENDER_CONTEXT);
		return Math.round(metrics.getAscent() + metrics.getDescent());
	}
}
